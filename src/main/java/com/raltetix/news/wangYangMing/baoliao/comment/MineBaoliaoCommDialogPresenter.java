/*
 * Handles adding a comment to one submission (bl_id), optionally with a comment_id. showCommDialog
 * creates a CommentDialog on first use and reuses it afterwards. Its confirm callback checks the
 * network and passes the text to submitComment, which posts a BaoliaoCommentModel through
 * Commrequest. A successful post sends the com.tb.commentbroad.refresh broadcast and shows a
 * pending-review toast. A token error hands the text to mHandler, which resubmits it once through
 * submitCommentAgain; other failures only show a toast. onPause, onStop and onDestroy are meant to
 * be called from the host's matching lifecycle callbacks.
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

public class MineBaoliaoCommDialogPresenter {

    private static final int ONCE_COMM_NUM = 10;//获取一次评论的数量
    private Logger log = LoggerFactory.getLogger();
    private Context mContext = null;
    private ICommDialogView mView = null;//评论对话框的可操作View
    private CommentDialog.Builder commentDialogBuilder = null;
    private CommentDialog commentDialog =  null;
    private String bl_id = null;//爆料ID
    /**
     * Optional. Null or empty means no comment_id is sent with the comment.
     */
    private String comment_id = null;//评论ID

    private int mAllCommPage = 1;

    /**
     * Used for a comment with no comment_id.
     */
    public MineBaoliaoCommDialogPresenter(Context context, ICommDialogView view, String bl_id){
        this.mContext = context;
        this.mView = view;
        this.bl_id = bl_id;
    }

    /**
     * Also sets comment_id, which is added to each request only when non-empty.
     */
    public MineBaoliaoCommDialogPresenter(Context context, ICommDialogView view, String bl_id, String comment_id){
        this.mContext = context;
        this.mView = view;
        this.bl_id = bl_id;
        this.comment_id = comment_id;
    }

    //弹出添加评论的对话框
    public void showCommDialog(){
        // Creates the builder and dialog only once. Both are kept, because the keyboard is
        // controlled through the builder and display through the dialog.
        if(commentDialogBuilder == null || commentDialog == null){
            commentDialogBuilder = new CommentDialog.Builder(mContext, new CommentDialog.Builder.OnSureListener() {
                @Override
                public void onSure(String comment) {//点击后回调
                    // The network is checked at confirm time. If it is down, the text is not sent
                    // and a short toast reports it.
                    if(NetWorkUtil.isNetworkAvailable(mContext)){
                        submitComment(comment);
                    }else{
                        ToastUtils.showShort(mContext, "网络不给力");
                    }
                }
            });
            commentDialog =  commentDialogBuilder.create();
        }
        commentDialogBuilder.showKeyBoard();//让键盘显示
        commentDialog.show();//显示对话框
    }

    //提交评论
    private void submit(final String sub){
        String host = UrlUtil.getApiUrl(mContext);
        String url = host + "mobile/api/user/save_bl_comment";
        RequestParams params = new RequestParams(url);//联网的，第一个参数就是联网地址，
        //添加参数
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            params.addBodyParameter("token", BaseApp.getToken());
        } else {
            params.addBodyParameter("token", "");//传递到服务器
        }
        params.addBodyParameter("bl_id", bl_id);
        params.addBodyParameter("content", sub);
        if(comment_id != null && !comment_id.equals("")){
            params.addBodyParameter("comment_id", comment_id);
        }
        params.setAsJsonContent(true);
        x.http().post(params,new Callback.CommonCallback<List<BaiduResponse>>(){//不带进度回调用这个
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                //当请求正常完成后触发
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
                //手动执行取消任务时回调
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //请求异常后触发
                Toast.makeText(x.app(), "评论失败", Toast.LENGTH_LONG).show();
                //我们经常需要根据http状态码获取不同的错误信息提示,比如400, 403, 404, 500等
                if (ex instanceof HttpException) {//网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();//获取http error code: 200, 201, 401, 404, 500......
                    String responseMsg = httpEx.getMessage();//获取error message, 例如: BAD REQUEST
                    String errorResult = httpEx.getResult();//获取返回的错误内容, 应该是一个error json
                } else {
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }
            }

            /**
             * 在`onSuccess`/`onError`/`onCancelled`之后被触发
             */
            @Override
            public void onFinished() {//无论成功与否 这个方法都会被执行到哦
            }
        });

    }


    private void submitComment(final String sub){
        BaoliaoCommentModel model = new BaoliaoCommentModel();
        // With no token in BaseApp, an empty string is sent rather than null.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            model.token = BaseApp.getToken();
        } else {
            model.token = "";
        }
        model.content = sub;
        // comment_id goes into the model only when it is non-empty.
        if(comment_id != null && !comment_id.equals("")){
            model.comment_id = comment_id;
        }
        model.bl_id = bl_id;
        // The listener below chooses between refresh, retry and a failure toast based on the
        // result.
        Commrequest.submitBaoliaoComment(mContext, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int times) {
                // The broadcast is sent before the toast, so listening screens can refresh while
                // the user is told the comment awaits review.
                sendCommentRefresh();
                Toast.makeText(x.app(), "评论成功，待审核", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(BaseJsonBean response, String errStr) {
                // Only an errStr exactly equal to 令牌不正确 leads to a retry. A null errStr or any
                // other text ends with the failure toast.
                if(errStr!=null &&errStr.equals("令牌不正确")){
                    // The handler receives the comment text through message.obj and reuses it
                    // unchanged.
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
     * Builds a new model and reads the token from BaseApp again when the retry runs. bl_id and
     * comment_id are taken from the fields as they are at that moment.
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
                // A failed retry ends here with a toast, whatever the error text, so each
                // confirmed comment is retried at most once.
                Toast.makeText(x.app(), "评论失败", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Bound to the looper of the thread that creates this presenter, so the retry request starts
     * on that thread. Because dispatchMessage is overridden, every message goes straight to
     * submitCommentAgain.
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
        // Does nothing when showCommDialog has never been called.
        if(commentDialog != null){
            commentDialog.dismiss();
        }
    }

    //生命周期方法
    public void onPause(){
        // Hides the keyboard while the screen is paused; the dialog stays until onStop.
        if(commentDialogBuilder != null){
            commentDialogBuilder.hideBoard();
        }
    }

    /**
     * Dismisses the dialog when the screen stops. A later showCommDialog shows the same instance
     * again.
     */
    public void onStop(){
        dissmissCommDialog();
    }

    public void onDestroy(){
        // Clears only the view reference; the dialog and builder stay referenced.
        if(mView != null){
            mView = null;
        }
    }


    //评论成功发送广播
    private void sendCommentRefresh() {
        // The broadcast carries only this action string, with no extras about which comment was
        // posted.
        Intent intent = new Intent("com.tb.commentbroad.refresh");
        mContext.sendBroadcast(intent);
    }
}
