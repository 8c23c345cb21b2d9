/*
 * Runs the comment box for one submission identified by bl_id. showCommDialog builds a
 * CommentDialog once and reopens it; its confirm callback passes the typed text to submitComment
 * when the network is available. submitComment sends the token, content, bl_id and, when present,
 * comment_id through Commrequest.submitBaoliaoComment. On success it broadcasts
 * com.tb.commentbroad.refresh and shows a pending-review toast. On a token error it posts the text
 * to mHandler, which resubmits it once through submitCommentAgain. The host screen forwards
 * onPause, onStop and onDestroy so the keyboard is hidden and the dialog dismissed.
 */
package com.raltetix.news.wangYangMing.baoliao.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raltetix.logging.Logger;
import com.raltetix.logging.LoggerFactory;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.BaoliaoCommentModel;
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

public class BaoliaoCommDialogPresenter {

    private static final int ONCE_COMM_NUM = 10;//获取一次评论的数量
    private Logger log = LoggerFactory.getLogger();
    private Context mContext = null;
    private ICommDialogView mView = null;//评论对话框的可操作View
    private CommentDialog.Builder commentDialogBuilder = null;
    private CommentDialog commentDialog =  null;
    private String bl_id = null;//爆料ID
    /**
     * Optional. When null or empty, the request carries no comment_id.
     */
    private String comment_id = null;//评论ID

    private int mAllCommPage = 1;

    /**
     * Used for a comment without a comment_id.
     */
    public BaoliaoCommDialogPresenter(Context context, ICommDialogView view, String bl_id){
        this.mContext = context;
        this.mView = view;
        this.bl_id = bl_id;
    }

    /**
     * Also sets comment_id, which both submit paths add to the request only when it is non-empty.
     */
    public BaoliaoCommDialogPresenter(Context context, ICommDialogView view, String bl_id, String comment_id){
        this.mContext = context;
        this.mView = view;
        this.bl_id = bl_id;
        this.comment_id = comment_id;
    }

    //弹出添加评论的对话框
    public void showCommDialog(){
        // The builder and dialog are created together on the first call and then reused. Keeping
        // the builder matters because the keyboard is shown and hidden through it, not through the
        // dialog.
        if(commentDialogBuilder == null || commentDialog == null){
            commentDialogBuilder = new CommentDialog.Builder(mContext, new CommentDialog.Builder.OnSureListener() {
                @Override
                public void onSure(String comment) {
                    // Network state is checked when the user confirms, not when the dialog opens.
                    // With no network the text is not sent and a short toast says so.
                    if(NetWorkUtil.isNetworkAvailable(mContext)){
                        submitComment(comment);
                    }else{
                        ToastUtils.showShort(mContext, "网络不给力");
                    }
                }
            });
            commentDialog =  commentDialogBuilder.create();
        }
        commentDialogBuilder.showKeyBoard();
        commentDialog.show();
    }

    //提交评论
    private void submit(final String sub){
        String host = UrlUtil.getApiUrl(mContext);
        String url = host + "mobile/api/user/save_bl_comment";
        RequestParams params = new RequestParams(url);
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            params.addBodyParameter("token", BaseApp.getToken());
        } else {
            params.addBodyParameter("token", "");
        }
        params.addBodyParameter("bl_id", bl_id);
        params.addBodyParameter("content", sub);
        if(comment_id != null && !comment_id.equals("")){
            params.addBodyParameter("comment_id", comment_id);
        }
        params.setAsJsonContent(true);
        x.http().post(params,new Callback.CommonCallback<List<BaiduResponse>>(){
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                if(result.get(0)!=null){
                    String resultStr = result.get(0).toString();
                    System.out.println("获取返回来的数据......"+resultStr);

                    if(JSON.parseObject(resultStr.toString()).getString("code").equals("success")){
                        sendCommentRefresh();
                        Toast.makeText(x.app(), "评论成功，待审核", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(x.app(), "评论失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), "评论失败", Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) {//网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                } else {
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinished() {
            }
        });

    }


    private void submitComment(final String sub){
        BaoliaoCommentModel model = new BaoliaoCommentModel();
        // A missing token is sent as an empty string rather than left null.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            model.token = BaseApp.getToken();
        } else {
            model.token = "";
        }
        model.content = sub;
        // comment_id is set on the model only when non-empty; otherwise that field is left
        // untouched.
        if(comment_id != null && !comment_id.equals("")){
            model.comment_id = comment_id;
        }
        model.bl_id = bl_id;
        Commrequest.submitBaoliaoComment(mContext, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int times) {
                // Success sends the refresh broadcast first, then tells the user the comment
                // awaits review.
                sendCommentRefresh();
                Toast.makeText(x.app(), "评论成功，待审核", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(BaseJsonBean response, String errStr) {
                // Only the exact error text 令牌不正确 triggers a retry. Any other error, or a null
                // errStr, just shows the failure toast.
                if(errStr!=null &&errStr.equals("令牌不正确")){
                    // The comment text travels in message.obj so the handler can submit the same
                    // content again.
                    Message message = new Message();
                    message.obj = sub;
                    mHandler.sendMessage(message);
                }else {
                    Toast.makeText(x.app(), "评论失败", Toast.LENGTH_LONG).show();

                }

               }
        });
    }


    /**
     * Retry path. It rebuilds the model, reading the token from BaseApp again at this moment, and
     * submits once more. Its failure handler only shows a toast, so a second token error cannot
     * loop.
     */
    private void submitCommentAgain(final String sub){
        BaoliaoCommentModel model = new BaoliaoCommentModel();
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            model.token = BaseApp.getToken();
        } else {
            model.token = "";
        }
        model.content = sub;
        if(comment_id != null && !comment_id.equals("")){
            model.comment_id = comment_id;
        }
        model.bl_id = bl_id;
        Commrequest.submitBaoliaoComment(mContext, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int times) {
                sendCommentRefresh();
                Toast.makeText(x.app(), "评论成功，待审核", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(BaseJsonBean response, String errStr) {
                   Toast.makeText(x.app(), "评论失败", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * The no-argument Handler is tied to the looper of the thread that constructs the presenter,
     * and the retry runs there. Overriding dispatchMessage sends every message to
     * submitCommentAgain, whatever its what field or callback.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            String sub =(String) msg.obj;
            submitCommentAgain(sub);
        }
    };

    //隐藏评论对话框
    public void dissmissCommDialog(){
        // Does nothing if the dialog was never created.
        if(commentDialog != null){
            commentDialog.dismiss();
        }
    }

    //生命周期方法
    public void onPause(){
        // Hides the keyboard when the screen pauses; the dialog itself stays open until onStop.
        if(commentDialogBuilder != null){
            commentDialogBuilder.hideBoard();
        }
    }

    public void onStop(){
        dissmissCommDialog();
    }

    /**
     * Clears the view reference only; the builder and dialog are kept.
     */
    public void onDestroy(){
        if(mView != null){
            mView = null;
        }
    }


    //评论成功发送广播
    private void sendCommentRefresh() {
        // The intent carries only this action and no extras, so a receiver registered for it
        // learns just that a comment was accepted.
        Intent intent = new Intent("com.tb.commentbroad.refresh");
        mContext.sendBroadcast(intent);
    }
}
