/*
 * Builds a bottom-anchored text entry dialog with a live character counter capped at 140
 * characters, and hands the trimmed, processed text to a caller-supplied OnSureListener. The
 * Builder is constructed first; create() then inflates the layout, stores the views in Builder
 * fields, and installs the cancel, text watcher and submit handlers. showKeyBoard and hideBoard
 * act on the EditText that create() stores, so they depend on create() having run. Each create()
 * call rebinds those shared view fields to the newest dialog.
 */
package com.raltetix.news.wangYangMing.baoliao.comment;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.utils.KeyBoardUtils;
import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;

public class RecallEditorDialog extends Dialog {

    public RecallEditorDialog(Context context) {
        super(context);
    }
    public RecallEditorDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the view references and the limit that the listeners installed by create() read, so
     * one Builder serves the dialog from its latest create() call.
     */
    public static class Builder {

        private Context mContext;
        private Builder.OnSureListener onSureListener;
        private TextView cancle;
        private TextView textCount;
        private EditText et;
        private TextView submit;

        private final int CHAR_MAX_NUM = 140;
        private final int CHAR_MAX_NUM_LOGIN = 500;
        /**
         * Active length limit read by the text watcher; it is 0 until create() sets it to
         * CHAR_MAX_NUM.
         */
        private int mLimitCount = 0;

        public void showKeyBoard(){
            KeyBoardUtils.openKeybord(et, mContext);
        }

        public void hideBoard(){
            KeyBoardUtils.closeKeybord(et, mContext);
        }

        /**
         * The listener is stored here and invoked only from the submit button, after validation
         * passes.
         */
        public Builder (Context context, Builder.OnSureListener onSureListener){
            this.mContext = context;
            this.onSureListener = onSureListener;
        }

        public RecallEditorDialog create() {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // The themed constructor is used so the dialog takes the detail_more_setting_dialog
            // style rather than the default dialog theme.
            final RecallEditorDialog dialog = new RecallEditorDialog(mContext, R.style.detail_more_setting_dialog);
            View view = inflater.inflate(R.layout.dialog_comment_main, null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Only the cancel and submit buttons close the dialog; a tap outside it does nothing.
            dialog.setCanceledOnTouchOutside(false);

            et = (EditText) view.findViewById(R.id.comment_edit);
            cancle = (TextView) view.findViewById(R.id.comment_dialog_cancle);
            submit = (TextView) view.findViewById(R.id.comment_dialog_submit);
            textCount = (TextView) view.findViewById(R.id.comment_count_text);
            // Seeds the counter as "0/140" before any text is typed; the watcher keeps it current
            // afterwards.
            textCount.setText("0/" + CHAR_MAX_NUM);
            mLimitCount = CHAR_MAX_NUM;

            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideBoard();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            et.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // The submit label changes colour once the text has at least 2 characters, the
                    // same minimum the submit handler enforces after trimming.
                    int selectionStart = s.length();
                    if (selectionStart > 1) {
                        submit.setTextColor(mContext.getResources()
                                .getColor(R.color.news_detail_comment));
                    } else {
                        submit.setTextColor(mContext.getResources()
                                .getColor(R.color.text_disable_color));
                    }
                    // On overflow the text is cut to the limit. For example, pasting 150
                    // characters shows the toast and keeps the first 140; the setText call fires
                    // this watcher again with 140 characters, and that pass takes the else branch,
                    // so the counter shows "140/140".
                    if (s.length() > mLimitCount) {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.size_beyond_limit),
                                Toast.LENGTH_SHORT);
                        // Reassigning the parameter only changes the local copy; the field is
                        // changed by the setText call below.
                        s = s.subSequence(0, mLimitCount);
                        et.setText(s);
                        //将光标移至文字末尾
                        et.setSelection(s.length());
                    } else {
                        textCount.setText(s.length() + "/" + mLimitCount);
                    }
                }
            });

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trims the text and then passes it through StringUtils.getUpDataRules, so
                    // both the empty check and the length check see the processed text rather than
                    // the raw input.
                    String text = et.getText().toString().trim();
                    text = StringUtils.getUpDataRules(text);
                    if (StringUtils.isEmpty(text)) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.comm_no_input));
                        return;
                    }
                    if (text.length() < 2) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.news_detail_comment_num_limit));
                        return;
                    }
                    // The keyboard is hidden and the dialog dismissed before the listener runs, so
                    // the caller's work happens with the dialog already closed.
                    hideBoard();

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    onSureListener.onSure(text);
                    // Clearing the field fires the watcher again, which resets the counter to
                    // "0/140" and turns the submit label back to the disabled colour for the next
                    // time the dialog is shown.
                    et.setText("");
                }
            });

            // Installs the same inflated view a second time through setContentView. The window is
            // then pinned to the bottom of the screen at full width, with its height wrapping the
            // content.
            dialog.setContentView(view);
            final Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            return dialog;
        }

        /**
         * Receives the final text; it is called only when the processed text is non-empty and at
         * least 2 characters long.
         */
        public interface OnSureListener {
            void onSure(String text);
        }
    }
}
