/*
 * Provides a bottom-anchored comment dialog with a text field, a live character counter, and
 * cancel and submit buttons. Builder.create inflates the layout, wires the listeners and returns
 * the dialog. showKeyBoard and hideBoard use the EditText found there, so create must run first.
 * The text watcher caps input at mLimitCount and changes the submit color once two characters are
 * typed. The submit handler processes and checks the text, closes the keyboard and dialog, passes
 * the text to OnSureListener and clears the field.
 */
package com.raltetix.news.wangYangMing.homenews.model;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetix.news.utils.KeyBoardUtils;
import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;

public class CommentDialog extends Dialog
{
    
    public CommentDialog(Context context, int theme)
    {
        super(context, theme);
        
    }
    
    public CommentDialog(Context context)
    {
        super(context);
    }
    
    /**
     * Holds the views found in create(). Calling create again rebinds these fields to the newer
     * dialog's views.
     */
    public static class Builder
    {
        private Context mContext;
        private EditText et;
        private TextView cancle, submit, textCount;
        private OnSureListener onSureListener;
        /**
         * Both limits are 500, and create reads only CHAR_MAX_NUM.
         */
        private final int CHAR_MAX_NUM = 500;//非登录状态情况
        private final int CHAR_MAX_NUM_LOGIN = 500;//登录状态情况
        /**
         * Zero until create() copies CHAR_MAX_NUM into it. Both the watcher and the counter read
         * this field.
         */
        private int mLimitCount = 0;//限制长度
        
        public Builder(Context context, OnSureListener onSureListener)
        {
            mContext = context;
            this.onSureListener = onSureListener;
        }
        
        /**
         * Receives the processed text, at least two characters long, after the dialog has been
         * dismissed.
         */
        public interface OnSureListener
        {
            void onSure(String content);
        }
        
        //打开键盘
        public void showKeyBoard()
        {
            KeyBoardUtils.openKeybord(et, mContext);
        }
        
        //关闭键盘
        public void hideBoard()
        {
            KeyBoardUtils.closeKeybord(et, mContext);
        }
        
        @SuppressWarnings("deprecation")
        public CommentDialog create()
        {
            // The layout is inflated with a null parent, so its size comes from the LayoutParams
            // passed to addContentView.
            LayoutInflater inflater =
                LayoutInflater.from(mContext);
            // 实例化dialog
            final CommentDialog dialog =
                new CommentDialog(mContext,
                    R.style.detail_more_setting_dialog);
            // 加载布局文件
            View layout =
                inflater.inflate(R.layout.dialog_comment_main,
                    null);
            //dialog添加布局文件
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            //点击外部不能取消dialog
            dialog.setCanceledOnTouchOutside(false);
            
            et = (EditText)layout.findViewById(R.id.comment_edit);
            cancle =
                (TextView)layout.findViewById(R.id.comment_dialog_cancle);
            submit =
                (TextView)layout.findViewById(R.id.comment_dialog_submit);
            textCount =
                (TextView)layout.findViewById(R.id.comment_count_text);
            //设置字数显示
            textCount.setText("0/" + CHAR_MAX_NUM);
            // Limit and counter are set together, so the counter starts at 0/500.
            mLimitCount = CHAR_MAX_NUM;
            
            cancle.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    
                    //取消按钮关闭键盘
                    hideBoard();
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                    
                }
            });
            
            //自动检测字数处理
            et.addTextChangedListener(new TextWatcher()
            {
                
                @Override
                public void onTextChanged(CharSequence s, int start,
                    int before, int count)
                {
                    // Java String length counts UTF-16 units, so a character outside the basic
                    // plane counts as 2.
                    int length = s.length();
                    //判断输入文字的限制，来设置提交对控件显示颜色
                    if (length > 1)
                    {
                        // More than one char means two or more, matching the submit check: "a"
                        // gets the disabled color and "ab" the active one.
                        submit.setTextColor(mContext.getResources()
                            .getColor(R.color.news_detail_text));
                    }
                    else
                    {
                        submit.setTextColor(mContext.getResources()
                            .getColor(R.color.text_disable_color));
                    }
                    
                    //超过最大限制，文字截取
                    if (length > mLimitCount)
                    {
                        // With limit 500, pasting up to 503 chars shows this toast and keeps the
                        // first 500. setText re-enters this watcher at length 500, and its else
                        // branch writes 500/500.
                        ToastUtils.show(mContext,
                            mContext.getResources().getString(
                                R.string.size_beyond_limit), 0);
                        
                        CharSequence newSequence =
                            s.subSequence(0, mLimitCount);
                        
                        et.setText(newSequence);
                        
                        // Places the cursor right after the kept text.
                        et.setSelection(newSequence.length());
                        
                    }
                    else
                    {
                        // Counter format is current length over limit, such as 12/500.
                        textCount.setText(s.length() + "/" + mLimitCount);
                    }
                }
                
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                    int count, int after)
                {
                    
                }
                
                @Override
                public void afterTextChanged(Editable s)
                {
                    
                }
            });
            
            //设置提交按钮
            submit.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    //输入内容字段处理
                    String contentString =
                        StringUtils.getUpDataRules(et.getText().toString()
                            .trim());
                    
                    if (StringUtils.isEmpty(contentString))
                    {
                        ToastUtils.showShort(
                            mContext,
                            mContext.getString(R.string.comm_no_input));
                        return;
                    }
                    //控制字数限制
                    if (contentString.length() < 2)
                    {
                        ToastUtils.showShort(
                            mContext,
                            mContext.getString(R.string.news_detail_comment_num_limit));
                        return;
                    }
                    
                    // The keyboard is closed and the dialog dismissed before onSure, so the
                    // listener runs with the dialog already gone.
                    hideBoard();
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                    onSureListener.onSure(contentString);
                    // Clearing after the callback fires the watcher again, which resets the
                    // counter to 0/limit and the submit color to disabled.
                    et.setText("");
                    
                }
            });
            dialog.setContentView(layout);
            Window mWindow = dialog.getWindow();
            // Anchors the window at the bottom at full width, with its height wrapping the
            // content.
            mWindow.setGravity(Gravity.BOTTOM);
            mWindow.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
