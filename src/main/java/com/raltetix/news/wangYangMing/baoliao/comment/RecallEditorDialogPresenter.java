/*
 * Shows a comment dialog for one item identified by bl_id and sends the entered text to the server
 * through Commrequest.submitAnToEt. The dialog is built lazily, then reused; its sure callback
 * checks connectivity before submitting. On success it broadcasts a refresh action and shows a
 * toast. When the failure message reports an incorrect token, the content is posted through
 * mHandler and sent once more, and that second attempt does not retry again. onPause, onStop and
 * onDestroy mirror host lifecycle callbacks: they hide the keyboard, dismiss the dialog and drop
 * the view reference.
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
import com.raltetix.news.httpModel.AnserToEditorModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.CommentDialog;
import com.raltetix.news.wangYangMing.homenews.model.ICommDialogView;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class RecallEditorDialogPresenter{
    private Logger log = LoggerFactory.getLogger();
    private Context mContext = null;
    private ICommDialogView mView = null;
    /**
     * Builder and dialog are created together and kept, so later calls to showCommDialog reuse the
     * same instance.
     */
    private CommentDialog.Builder commentDialogBuilder = null;
    private CommentDialog commentDialog = null;
    private String bl_id = null;
    private String comment_id = null;
    private static final int ONCE_COMM_NUM = 10;
    private int mAllCommPage = 1;

    public RecallEditorDialogPresenter(Context context, ICommDialogView view, String bl_id) {
        this.mContext = context;
        this.mView = view;
        this.bl_id = bl_id;
    }
    
    public RecallEditorDialogPresenter(Context context, ICommDialogView view, String bl_id, String comment_id) {
        this.mContext = context;
        this.mView = view;
        this.bl_id = bl_id;
        this.comment_id = comment_id;
    }
    
    /**
     * 弹出评论框
     */
    public void showCommDialog() {
        // Rebuilds both objects if either is missing, so the builder used for the keyboard always
        // belongs to the dialog being shown.
        if (commentDialogBuilder == null || commentDialog == null) {
            commentDialogBuilder = (new CommentDialog.Builder(this.mContext, new CommentDialog.Builder.OnSureListener() {
                @Override
                public void onSure(String text) {
                    // Without a network, the text is not sent and only a short toast appears.
                    if(NetWorkUtil.isNetworkAvailable(mContext)){
                        submitComment(text);
                    }else {
                        ToastUtils.showShort(mContext, "网络不给力");
                    }
                }
            }));
            commentDialog = commentDialogBuilder.create();
        }
        // The keyboard is requested before show() so that it appears together with the dialog.
        commentDialogBuilder.showKeyBoard();
        commentDialog.show();
    }

    /**
     * 評論建議
     * @param resource
     */
    private void submit(String resource) {

        String APIURL = UrlUtil.getApiUrl(this.mContext);
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams(APIURL + "mobile/api/bl/save_answer");
        //获取一个JSONObject对象，该对象不允许为空，但可以为一个空对象
        JSONObject josnobject = new JSONObject();
        if(BaseApp.getToken() != null && !BaseApp.getToken().equals("")){
            josnobject.put("token", BaseApp.getToken()) ;
        }else {
            josnobject.put("token", "") ;
        }
        requestParams.addBodyParameter("bl_id",bl_id);
        requestParams.addBodyParameter("content",resource);

        josnobject.put("bl_id",bl_id);
        josnobject.put("content",resource);
        //设置请求头类型、参数
        requestParams.addHeader("Content-Type", "application/json");
        requestParams.setBodyContent(josnobject.toString());

        org.xutils.x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>(){
            @Override
            public void onSuccess(List<BaiduResponse> baiduResponseList) {
                if(baiduResponseList.get(0)!=null){
                    String result = baiduResponseList.get(0).toString();
                    System.out.println("获取返回来的数据......"+result);
                    JSONObject jobJSONObject = JSON.parseObject(result.toString());
                    String resultcode = jobJSONObject.getString("code");
                    if(resultcode.equals("success")){
                        sendCommentRefresh();
                        Toast.makeText(org.xutils.x.app(), "评论成功，待审核", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(org.xutils.x.app(), "评论失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(org.xutils.x.app(), "评论失败", Toast.LENGTH_LONG).show();
                if (ex instanceof org.xutils.ex.HttpException){
                    org.xutils.ex.HttpException cex = (org.xutils.ex.HttpException)ex;
                    int code = cex.getCode();
                    String msg = cex.getMessage();
                    String result = cex.getResult();
                }else {
                    Toast.makeText(org.xutils.x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    
    /**
     * 評論建議
     * @param content
     */
    private void submitComment(final String content) {
        AnserToEditorModel data = new AnserToEditorModel();
        // A null or empty token is sent as an empty string, so the request always carries a token
        // field.
        if(BaseApp.getToken() != null && !BaseApp.getToken().equals("")){
            data.token =  BaseApp.getToken();
        }else {
            data.token = "" ;
        }
        data.content = content;
        data.bl_id = this.bl_id;
        // Success toasts and broadcasts a refresh. A failure whose message is exactly "令牌不正确" is
        // routed through mHandler to a single retry, and any other failure shows a toast.
        Commrequest.submitAnToEt(this.mContext,data, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean returnCode, int code) {
                sendCommentRefresh();
                Toast.makeText(org.xutils.x.app(), "评论成功，待审核", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onFailure(BaseJsonBean resultData, String error) {
                if(error != null && error.equals("令牌不正确")){
                    Message circleMessage = new Message();
                    circleMessage.obj = content;
                    // The content travels in msg.obj; mHandler casts it back to a String and calls
                    // submitCommentAgain.
                    mHandler.sendMessage(circleMessage);
                }else {
                    Toast.makeText(org.xutils.x.app(), "评论失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    
    /**
     * Same request as submitComment, built afresh so it reads BaseApp.getToken() at retry time.
     * Its failure branch only shows a toast, which caps the token retry at one extra attempt.
     */
    private void submitCommentAgain(final String content) {

        AnserToEditorModel data = new AnserToEditorModel();
        if(BaseApp.getToken() != null && !BaseApp.getToken().equals("")){
            data.token =  BaseApp.getToken();
        }else {
            data.token = "" ;
        }
        data.content = content;
        data.bl_id = this.bl_id;
        Commrequest.submitAnToEt(this.mContext,data, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean returnCode, int code) {
                sendCommentRefresh();
                Toast.makeText(org.xutils.x.app(), "评论成功，待审核", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onFailure(BaseJsonBean resultData, String error) {
                Toast.makeText(org.xutils.x.app(), "评论失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 关闭评论讨论框
     */
    public void dissmissCommDialog(){
        if ( commentDialog != null){
            commentDialog.dismiss();
        }
    }
    
    /**
     * Only the keyboard is hidden here; the dialog stays open until onStop.
     */
    public void onPause(){
        if (commentDialogBuilder != null)
            commentDialogBuilder.hideBoard();
    }
    
    public void onStop(){
        dissmissCommDialog();
    }
    
    /**
     * Clears the view reference; the cached dialog and builder are kept.
     */
    public void onDestroy(){
        if(mView != null) {
            mView = null;
        }
    }
    
    /**
     * Sends a broadcast with the action "com.tbimage.editorrefresh" and no extras, so any receiver
     * registered for that action can reload after a comment is accepted.
     */
    private void sendCommentRefresh() {
        Intent intent = new Intent("com.tbimage.editorrefresh");
        mContext.sendBroadcast(intent);
    }
    
    /**
     * 如果token过期 重新评论
     */
    private Handler mHandler = new Handler() {
        // Overriding dispatchMessage sends every message, whatever its what field, straight to
        // submitCommentAgain on the thread of the Looper this Handler was bound to at
        // construction.
        @Override
        public void dispatchMessage(Message msg) {
            String text = (String) msg.obj;
            submitCommentAgain(text);
        }
    };
    
}
