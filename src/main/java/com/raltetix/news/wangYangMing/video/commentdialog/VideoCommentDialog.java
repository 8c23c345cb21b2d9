/*
 * Shows a bottom-anchored, full-width dialog where the user types a comment on a video, or a reply
 * to an existing comment when a comment id is given. Every constructor runs setDialog to inflate
 * the layout and size the window, but the send button only works after sendComment has attached
 * its click listener. A tap validates the text, then submitComment builds a VideoCommentModel from
 * the stored ids and the current token and posts it through Commrequest. On success the optional
 * SubmitListener gets the text and the dialog closes; when the server answers with the token error
 * message, the text goes through mHandler to submitCommentAgain for one more post.
 */
package com.raltetix.news.wangYangMing.video.commentdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.VideoCommentModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;

import org.xutils.x;

/**
 * 视频评论
 */
public class VideoCommentDialog extends Dialog {
    /**
     * Input box and send button come from the video_fullscreen_comment layout inflated in
     * setDialog; every constructor runs it, so they are set before any other method can use them.
     */
    private TextInputEditText video_edit;
    private TextView video_comment_send;
    /**
     * Copied into each request model; a non-empty comment_id turns the request into a reply.
     */
    private String video_id = null;//视频ID
    private String comment_id = null;//评论ID
    private Context mContext = null;
    private final int CHAR_MAX_NUM = 500;

    private int mLimitCount = 0;//输入数量

    /**
     * Optional callback, invoked only after a successful first attempt; the retry path never calls
     * it.
     */
    private SubmitListener submitListener;

    /**
     * Overrides dispatchMessage rather than handleMessage, so every message posted here, whatever
     * its what value, triggers a resubmission with obj cast to the comment String. The Handler
     * binds to the looper of the thread that constructs the dialog.
     */
    private Handler mHandler = new Handler() {
        // 重写消息处理函数
        public void dispatchMessage(Message obj) {
            String content = (String) obj.obj;
            submitCommentAgain(content);
        }

    };

    public VideoCommentDialog(Context context) {
        super(context, R.style.DialogWithDim);
        this.mContext = context;
        setDialog();
    }

    /**
     * Top-level comment on the video given by newsid; comment_id stays null, so no reply id is
     * sent.
     */
    public VideoCommentDialog(Context context, String newsid) {
        super(context, R.style.DialogWithDim);
        this.mContext = context;
        this.video_id = newsid;
        this.comment_id = comment_id;
        setDialog();
    }

    /**
     * Reply form: a non-empty comment_id makes submitComment attach it to the request.
     */
    public VideoCommentDialog(Context context, String newsid, String comment_id) {
        super(context, R.style.DialogWithDim);
        this.mContext = context;
        this.video_id = newsid;
        this.comment_id = comment_id;
        setDialog();
    }

    public interface SubmitListener {
        void submitOk(String restitle);
    }

    /**
     * Returns this so the listener can be set in the same expression as construction.
     */
    public VideoCommentDialog SubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
        return this;
    }

    /**
     * Runs once per dialog; sendComment depends on the views it assigns.
     */
    private void setDialog() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.video_fullscreen_comment, null);
        video_edit = (TextInputEditText) view.findViewById(R.id.video_edit);
        video_comment_send = (TextView) view.findViewById(R.id.video_comment_send);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        super.setContentView(view);
        Window win = getWindow();
        // Pins the window to the bottom and sets its width to the full display width, e.g. 1080
        // pixels on a 1080-wide screen.
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = win.getAttributes();
        p.width = dm.widthPixels * 1;
        win.setAttributes(p);

        video_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Must be called by the owner after construction; until then tapping send does nothing. Empty
     * text and single-character text are refused with a toast: "好" (length 1) shows the length
     * message, while "好的" (length 2) is submitted.
     */
    public void sendComment() {
        video_comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = video_edit.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showShort(mContext,
                            mContext.getString(R.string.comm_no_input));
                } else if (content.length() < 2) {
                    ToastUtils.showShort(mContext,
                            mContext.getString(R.string.news_detail_comment_num_limit));
                } else {
                    submitComment(content);
                }
            }
        });
    }

    private void submitComment(final String content) {
        VideoCommentModel commentModel = new VideoCommentModel();

        // A null or empty token is sent as an empty string, so the field is never null.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            commentModel.token = BaseApp.getToken();
        } else {
            commentModel.token = "";
        }

        commentModel.content = content;

        // 判断是否是对评论的回复
        if (comment_id != null && !comment_id.equals("")) {
            // When comment_id is null or empty, the model's own default is left untouched.
            commentModel.comment_id = comment_id;
        }

        commentModel.video_id = video_id;

        // On success the typed text goes to the listener and the dialog closes.
        Commrequest.submitVideoComment(mContext, commentModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean Json,int id) {
                Toast.makeText(x.app(), "评论成功，待审核", Toast.LENGTH_LONG).show();
                if (submitListener != null) {
                    submitListener.submitOk(content);
                }
                dismiss();
            }

            @Override
            public void onFailure(BaseJsonBean Json,String msg) {
                // Dismisses first, so any retry runs with the dialog already closed and gives
                // feedback only through toasts. Only an exact match of the token error text
                // retries; a null or different message just shows the failure toast.
                dismiss();
                if (msg != null && msg.equals("令牌不正确")) {
                    // Sending through mHandler runs submitCommentAgain on the handler's looper
                    // instead of inside this callback.
                    Message msges = new Message();
                    msges.obj = content;
                    mHandler.sendMessage(msges);
                } else {
                    Toast.makeText(x.app(), "评论失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // 令牌不正确时再次提交
    private void submitCommentAgain(final String content) {
        // Builds the same request as submitComment, re-reading BaseApp.getToken() when the message
        // is handled. Its callbacks only show toasts: no listener call, no dismiss, and a second
        // failure does not retry again, so one tap leads to at most two posts.
        VideoCommentModel commentModel = new VideoCommentModel();

        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            commentModel.token = BaseApp.getToken();
        } else {
            commentModel.token = "";
        }

        commentModel.content = content;

        // 判断是否是对评论的回复
        if (comment_id != null && !comment_id.equals("")) {
            commentModel.comment_id = comment_id;
        }

        commentModel.video_id = video_id;

        Commrequest.submitVideoComment(mContext, commentModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean Json,int id) {
                Toast.makeText(x.app(), "评论成功，待审核", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(BaseJsonBean Json,String msg) {
                Toast.makeText(x.app(), "评论失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
