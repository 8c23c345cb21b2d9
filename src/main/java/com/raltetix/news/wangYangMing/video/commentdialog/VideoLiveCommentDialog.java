/*
 * Shows a bottom-anchored, full-width comment dialog for a live video, posting a
 * LiveVideoCommentModel that carries the live id zhibo_id alongside the video id and an optional
 * reply target. Every constructor runs setDialog, which inflates the video_fullscreen_comment
 * layout and sizes the window; sendComment must then be called to wire the send button. A tap
 * validates the text, and submitComment posts it through Commrequest.submitLiveComment. Success
 * notifies the optional SubmitListener and closes the dialog; the token error message instead
 * closes it and hands the text via mHandler to submitCommentAgain for one further post.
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
import com.raltetix.news.httpModel.LiveVideoCommentModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;

import org.xutils.x;

/**
 * 视频评论
 */
public class VideoLiveCommentDialog extends Dialog {
    /**
     * Views from the inflated layout; setDialog assigns them before any method can use them.
     */
    private TextInputEditText video_edit;
    private TextView video_comment_send;
    private String video_id = null;//视频ID
    /**
     * Live id written into every request model, the retry included; it stays null when the
     * one-argument constructor is used.
     */
    private String zhibo_id = null;//直播ID
    private String comment_id = null;//评论ID
    private Context mContext = null;
    private final int CHAR_MAX_NUM = 500;

    private int mLimitCount = 0;//输入数量

    /**
     * Set through the chaining method below; called only after a successful first post.
     */
    private SubmitListener submitListener;

    /**
     * Because dispatchMessage itself is overridden, any message sent to this handler, not just
     * retry messages, resubmits obj as a String comment. It runs on the looper of the constructing
     * thread.
     */
    private Handler mHandler = new Handler() {
        // 重写消息处理函数
        public void dispatchMessage(Message obj) {
            String content = (String) obj.obj;
            submitCommentAgain(content);
        }

    };

    public VideoLiveCommentDialog(Context context) {
        super(context, R.style.DialogWithDim);
        this.mContext = context;
        setDialog();
    }

    /**
     * Top-level comment on a live video; comment_id remains null here, so the request carries no
     * reply id.
     */
    public VideoLiveCommentDialog(Context context, String newsid, String zhibo_id) {
        super(context, R.style.DialogWithDim);
        this.mContext = context;
        this.video_id = newsid;
        this.zhibo_id = zhibo_id;
        this.comment_id = comment_id;
        setDialog();
    }

    /**
     * zhibo_id is the last argument in this reply form, with comment_id between the two ids;
     * swapping them sends the wrong ids.
     */
    public VideoLiveCommentDialog(Context context, String newsid, String comment_id, String zhibo_id) {
        super(context, R.style.DialogWithDim);
        this.mContext = context;
        this.video_id = newsid;
        this.zhibo_id = zhibo_id;
        this.comment_id = comment_id;
        setDialog();
    }

    public interface SubmitListener {
        void submitOk(String restitle);
    }

    /**
     * Returns this so the listener can be attached while building the dialog.
     */
    public VideoLiveCommentDialog SubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
        return this;
    }

    /**
     * Runs once from each constructor; sendComment relies on the views it assigns.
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
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        // Full width: widthPixels times one, e.g. 720 pixels on a 720-wide display, with the
        // window pinned to the bottom.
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
     * Until this is called, the send button has no listener. Empty and one-character text are
     * refused with a toast; two or more characters, e.g. "赞赞", go to submitComment.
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
        LiveVideoCommentModel commentModel = new LiveVideoCommentModel();

        // A missing or empty token becomes "" rather than null in the request.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            commentModel.token = BaseApp.getToken();
        } else {
            commentModel.token = "";
        }

        commentModel.zhibo_id = zhibo_id;//直播ID

        commentModel.content = content;

        // 判断是否是对评论的回复
        if (comment_id != null && !comment_id.equals("")) {
            // Left unset when there is no reply target, keeping whatever default
            // LiveVideoCommentModel has.
            commentModel.comment_id = comment_id;
        }

        commentModel.video_id = video_id;

        // Posts through the live-comment endpoint; on success the listener gets the text and the
        // dialog is dismissed.
        Commrequest.submitLiveComment(mContext, commentModel, new ResponseListener() {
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
                // The dialog closes before the retry decision, so the retry reports only through
                // toasts. Only an exact match of the token error text retries; a null or other
                // message shows the failure toast.
                dismiss();
                if (msg != null && msg.equals("令牌不正确")) {
                    // The comment text travels in obj; the handler's dispatchMessage reads it back
                    // and calls submitCommentAgain.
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
        // Same model as submitComment, with the token re-read when the message is handled. This
        // attempt neither calls the listener nor dismisses, and its failure ends with a toast, so
        // one tap leads to at most two posts.
        LiveVideoCommentModel commentModel = new LiveVideoCommentModel();

        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            commentModel.token = BaseApp.getToken();
        } else {
            commentModel.token = "";
        }
        commentModel.zhibo_id = zhibo_id;

        commentModel.content = content;

        // 判断是否是对评论的回复
        if (comment_id != null && !comment_id.equals("")) {
            commentModel.comment_id = comment_id;
        }

        commentModel.video_id = video_id;

        Commrequest.submitLiveComment(mContext, commentModel, new ResponseListener() {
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
