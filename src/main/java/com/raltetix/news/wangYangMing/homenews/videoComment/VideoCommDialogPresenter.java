/*
 * Shows a text-entry dialog for a video and posts the entered text as a comment through
 * Commrequest. showCommDialog builds the dialog on first use, and its confirm callback checks the
 * network before calling submitComment. submitComment builds a VideoCommentModel from the current
 * app token, the video id and an optional comment id. When the server answers with the reason
 * "令牌不正确", the text goes through mHandler to submitCommentAgain for exactly one more attempt. The
 * host screen forwards onPause, onStop and onDestroy so that the keyboard is hidden, the dialog is
 * dismissed and the view reference is dropped.
 */
package com.raltetix.news.wangYangMing.homenews.videoComment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raltetix.logging.Logger;
import com.raltetix.logging.LoggerFactory;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.VideoCommentModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.CommentDialog;
import com.raltetix.news.wangYangMing.homenews.model.ICommDialogView;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.alibaba.fastjson.JSON;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

public class VideoCommDialogPresenter {

    private Logger log = LoggerFactory.getLogger();

    private Context mContext = null;

    private ICommDialogView mView = null;

    /**
     * The builder and the dialog are created together in showCommDialog; if either is null, both
     * are rebuilt before showing.
     */
    private CommentDialog.Builder commentDialogBuilder = null;
    private CommentDialog commentDialog = null;

    private String video_id = null;
    /**
     * Sent only when it is neither null nor empty, so with the three-argument constructor the
     * request carries no comment_id.
     */
    private String comment_id = null;
    private SubmitListener submitListener;
    private int mAllCommPage = 1; //当前的更新到的页数,默认一页十条
    private static final int ONCE_COMM_NUM = 10; //每多少条为一页


    public VideoCommDialogPresenter(Context context, ICommDialogView view , String video_id) {
        this.mContext = context;
        this.mView = view;
        this.video_id = video_id;

    }

    public VideoCommDialogPresenter(Context context, ICommDialogView view , String video_id, String comment_id) {
        this.mContext = context;
        this.mView = view;
        this.video_id = video_id;
        this.comment_id = comment_id;


    }

    /**
     * Returns this so the listener can be chained onto construction; it is called only when the
     * first submission succeeds, never after a retry.
     */
    public VideoCommDialogPresenter SubmitListener(SubmitListener l){
        this.submitListener = l;
        return this;
    }

    public void showCommDialog() {
        // Reusing the pair keeps one dialog per presenter, so any state the builder holds survives
        // repeated shows.
        if (commentDialogBuilder == null || commentDialog == null) {
            commentDialogBuilder = new CommentDialog.Builder(mContext, new CommentDialog.Builder.OnSureListener() {
                @Override
                public void onSure(String commentContent) {
                    // Offline confirms only show a toast and send nothing; nothing is queued for
                    // later.
                    if (NetWorkUtil.isNetworkAvailable(mContext)) {
                        submitComment(commentContent);
                    } else {
                        ToastUtils.showShort(mContext, "网络不给力");
                    }

                }
            });
            commentDialog = commentDialogBuilder.create();
        }

        commentDialogBuilder.showKeyBoard();
        commentDialog.show();
    }

    // 令牌失效时重新提交评论
    private Handler mHandler = new Handler(){

        // Overriding dispatchMessage instead of handleMessage treats every message sent here as a
        // retry, so msg.obj must always be the comment String. The handler uses the looper of the
        // thread that built the presenter, and the retry runs there.
        @Override
        public void dispatchMessage(Message msg) {
            String commentContent = (String) msg.obj;
            submitCommentAgain(commentContent);
        }
    };

    private void submit(String commentContent) {
        String api_url = UrlUtil.getApiUrl(mContext);
        RequestParams params = new RequestParams(api_url + "mobile/api/user/save_video_comment");

        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            params.addBodyParameter("token", BaseApp.getToken());
        }else{
            params.addBodyParameter("token", "");
        }

        params.addBodyParameter("video_id", video_id);
        params.addBodyParameter("content", commentContent);
        if (comment_id != null && !comment_id.equals("")) {
            params.addBodyParameter("comment_id", comment_id);
        }
        params.setAsJsonContent(true);

        x.http().post(params, new Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> result) {

                if (result.get(0) != null) {

                    String str = result.get(0).toString();
                    System.out.println("获取返回来的数据......" + str);
                    String code = JSON.parseObject(str.toString()).getString("code");
                    if (code.equals("success")) {
                        Toast.makeText(
                                x.app(),
                                "评论成功，待审核",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(
                                x.app(),
                                "评论失败", Toast.LENGTH_LONG)
                                .show();
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Toast.makeText(
                        x.app(),
                        "评论失败", Toast.LENGTH_LONG).show();

                if (ex instanceof HttpException) {
                    HttpException result = (HttpException) ex;

                    int code = result.getCode();
                    String cause = result.getMessage();
                    String responseResult = result.getResult();

                } else {
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void submitComment(final String commentContent) {

        VideoCommentModel model =new VideoCommentModel();

        // The token falls back to an empty string, so the model never carries a null token; the
        // server decides how to treat an anonymous post.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            model.token = BaseApp.getToken();
        } else {
            model.token = "";
        }
        model.content = commentContent;

        if (comment_id != null && !comment_id.equals("")) {
            model.comment_id = comment_id;
        }
        model.video_id = video_id;
        // The call returns at once; the listener below receives the outcome later, after the
        // dialog may already be dismissed.
        Commrequest.submitVideoComment(mContext, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int request_code) {

                Toast.makeText(
                        x.app(),
                        "评论成功，待审核",
                        Toast.LENGTH_LONG).show();

                // The original text is passed back so the caller can show the new comment without
                // reloading.
                if (submitListener != null){
                    submitListener.submitOk(commentContent);
                }

            }

            @Override
            public void onFailure(BaseJsonBean result, String reason) {
                // Only this exact reason string triggers the retry; a null reason or any other
                // message falls to the failure toast. Example: reason "令牌不正确" posts a message
                // whose obj holds the text, and mHandler then calls submitCommentAgain.
                if(reason!=null&&reason.equals("令牌不正确")) {
                    Message msg = new Message();
                    msg.obj = commentContent;
                    mHandler.sendMessage(msg);
                }else{

                    Toast.makeText(
                            x.app(),
                            "评论失败", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Builds the same model again but reads the token fresh at this moment, so a token stored
     * since the first attempt is used. Its failure branch does not retry, so one confirm makes at
     * most two requests, and success here does not call submitListener.
     */
    private void submitCommentAgain(final String commentContent) {



        VideoCommentModel model =new VideoCommentModel();

        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            model.token = BaseApp.getToken();
        } else {
            model.token = "";
        }
        model.content = commentContent;

        if (comment_id != null && !comment_id.equals("")) {
            model.comment_id = comment_id;
        }
        model.video_id = video_id;

        Commrequest.submitVideoComment(mContext, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int request_code) {

                Toast.makeText(
                        x.app(),
                        "评论成功，待审核",
                        Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFailure(BaseJsonBean result, String reason) {

                Toast.makeText(
                        x.app(),
                        "评论失败", Toast.LENGTH_LONG).show();

            }
        });





    }

    /**
     * Safe before the first showCommDialog because the dialog stays null until then.
     */
    public void dissmissCommDialog() {
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
    }

    /**
     * Only hides the keyboard; the dialog stays open until onStop.
     */
    public void onPause() {
        if (commentDialogBuilder != null)
            commentDialogBuilder.hideBoard();
    }

    public void onStop() {
        dissmissCommDialog();
    }

    /**
     * Only the view reference is cleared; the dialog, builder and handler keep their references.
     */
    public void onDestroy() {
        if (mView != null){
            mView = null;
        }
    }

    /**
     * Implemented by the host to receive the text of a comment accepted on the first attempt.
     */
    public interface SubmitListener{
        void submitOk(String content);
    }
}
