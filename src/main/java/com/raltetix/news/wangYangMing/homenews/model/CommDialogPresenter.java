/*
 * Drives the comment input dialog for one story, optionally tied to a comment id. showCommDialog
 * builds a CommentDialog through its Builder on first use and then reuses it. Confirming the
 * dialog checks the network and calls submitComment, which sends a StoryCommentModel through
 * Commrequest. On success it broadcasts a refresh action and toasts that the comment awaits
 * review. A token error passes the text to mHandler, which calls submitCommentAgain once; any
 * other failure only toasts. onPause, onStop and onDestroy follow the host lifecycle to hide the
 * keyboard, dismiss the dialog and drop the view.
 */
package com.raltetix.news.wangYangMing.homenews.model;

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
import com.raltetix.news.httpModel.StoryCommentModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

public class CommDialogPresenter
{
    private Logger log = LoggerFactory.getLogger();
    private Context mContext = null;
    private ICommDialogView mView = null;
    
    private CommentDialog.Builder commentDialogBuilder = null;
    private CommentDialog commentDialog = null;
    
    private String story_id = null;
    /**
     * Set only by a constructor. comment_id stays null with the three-argument constructor. Only a
     * non-empty value is ever put in a request.
     */
    private String comment_id = null;
    
    private int mAllCommPage = 1;
    
    private static final int ONCE_COMM_NUM = 10;
    
    // 令牌失效时重新提交评论
    private Handler mHandler = new Handler()
    {
        
        // Overriding dispatchMessage instead of handleMessage makes every message sent here a
        // retry, whatever its what value, with msg.obj as the comment text. The no-argument
        // Handler runs on the looper of the thread that built the presenter.
        @Override
        public void dispatchMessage(Message msg)
        {
            String content = (String) msg.obj;
            submitCommentAgain(content);
            
        }
    };
    
    /**
     * comment_id stays null here, so submissions carry only the story id.
     */
    public CommDialogPresenter(Context context, ICommDialogView view,String storyId)
    {
        mContext = context;
        mView = view;
        this.story_id = storyId;
        
    }
    
    /**
     * Adds a comment id that each submission passes along when it is non-empty.
     */
    public CommDialogPresenter(Context context, ICommDialogView view,String storyId,String commentId)
    {
        mContext = context;
        mView = view;
        this.story_id = storyId;
        this.comment_id = commentId;
        
    }
    
    /**
     * The builder and dialog are built only when either is missing. Every call then opens the
     * keyboard and shows the same dialog instance.
     */
    public void showCommDialog()
    {
        if (commentDialogBuilder == null || commentDialog == null)
        {
            commentDialogBuilder =
                new CommentDialog.Builder(mContext,
                    new CommentDialog.Builder.OnSureListener()
                    {
                        
                        @Override
                        public void onSure(String content)
                        {
                            // Connectivity is checked at confirm time. The dialog clears its text
                            // right after this callback returns, whatever happens here.
                            if (NetWorkUtil.isNetworkAvailable(mContext))
                            {
                                submitComment(content);
                            }
                            else
                            {
                                ToastUtils.showShort(mContext, "网络不给力");
                            }
                        }
                    });
            commentDialog = commentDialogBuilder.create();
            
        }
        // showKeyBoard works on the EditText that create() assigned, so it has to run after the
        // builder has created the dialog.
        commentDialogBuilder.showKeyBoard();
        commentDialog.show();
    }
    
    /**
     * 提交评论
     * 
     * @param content
     *            评论内容
     */
    private void submit(String content)
    {
        // Posts through xUtils directly instead of Commrequest. The endpoint path is appended to
        // the base URL from UrlUtil, and the body is sent as JSON.
        String url = UrlUtil.getApiUrl(mContext);
        RequestParams params = new RequestParams(url + "mobile/api/user/save_story_comment");
        
        // A null or empty token is sent as an empty string, so the token key is always in the
        // body.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals(""))
        {
            params.addBodyParameter("token", BaseApp.getToken());
        }
        else
        {
            params.addBodyParameter("token", "");
        }
        params.addBodyParameter("story_id", story_id);
        params.addBodyParameter("content", content);
        // The comment id is added only when non-empty; otherwise the key is left out of the body.
        if(comment_id != null && !comment_id.equals("")){
            params.addBodyParameter("comment_id", comment_id); 
        }
        
        params.setAsJsonContent(true);
        
        x.http().post(params, new Callback.CommonCallback<List<BaiduResponse>>()
        {
            @Override
            public void onCancelled(Callback.CancelledException cex)
            {
                return;
            }
            
            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                if (ex instanceof HttpException)
                {
                    HttpException httpEx = (HttpException)ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }
            
            @Override
            public void onFinished()
            {
                return;
                
            }
            
            @Override
            public void onSuccess(List<BaiduResponse> result)
            {
                
                // Only the first response element is read. Its toString is parsed as JSON, and the
                // code field is compared with the success string.
                if (result.get(0) != null)
                {
                    String jsonStr = result.get(0).toString();
                    System.out.println("获取返回来的数据......" + jsonStr);
                    JSONObject json = JSON.parseObject(jsonStr.toString());
                    String state = json.getString("code");
                    
                    String msg = "";
                    if (state.equals("success"))
                    {
                        msg = "评论成功，待审核";
                        // The refresh broadcast goes out only on success, before the toast.
                        sendCommentRefresh();
                        Toast.makeText(x.app(), msg, Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        msg = "评论失败";
                        Toast.makeText(x.app(), msg, Toast.LENGTH_LONG).show();
                    }
                }
                
            }
        });
    }
    
    /**
     * 提交评论
     * 
     * @param content
     *            评论内容
     */
    private void submitComment(final String content)
    {
        StoryCommentModel mStoryCommentModel = new StoryCommentModel();
        // The token is read from BaseApp here and read again in submitCommentAgain. A token
        // replaced between the two calls is therefore used by the retry.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals(""))
        {
            mStoryCommentModel.token = BaseApp.getToken();
        }
        else
        {
            mStoryCommentModel.token = "";
        }
        mStoryCommentModel.content = content;
        if(comment_id != null && !comment_id.equals("")){
            mStoryCommentModel.comment_id = comment_id; 
        }
        mStoryCommentModel.story_id = story_id;
        // Success and failure come back through ResponseListener. The response body is not
        // inspected on success.
        Commrequest.submitComment(mContext, mStoryCommentModel, new ResponseListener()
        {
            
            @Override
            public void onResponse(BaseJsonBean response, int id)
            {
                
                sendCommentRefresh();
                Toast.makeText(x.app(), "评论成功，待审核", Toast.LENGTH_LONG).show();
                
            }
            
            @Override
            public void onFailure(BaseJsonBean response, String error)
            {
                
                // Only this exact error text starts the retry. content is final so the message can
                // carry it to submitCommentAgain.
                if (error != null && error.equals("令牌不正确"))
                {
                    // The what field stays zero, because dispatchMessage reads only obj.
                    Message msg = new Message();
                    msg.obj = content;
                    mHandler.sendMessage(msg);
                    
                }
                else
                {
                    
                    Toast.makeText(x.app(), "评论失败", Toast.LENGTH_LONG).show();
                }
                
            }
        });
    }
    
    /**
     * 重新提交评论
     * 
     * @param content
     *            评论内容
     */
    private void submitCommentAgain(String content)
    {
        // Builds the model the same way as submitComment. Its failure path only toasts, so a token
        // error here ends after one retry.
        StoryCommentModel mStoryCommentModel = new StoryCommentModel();
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals(""))
        {
            mStoryCommentModel.token = BaseApp.getToken();
        }
        else
        {
            mStoryCommentModel.token = "";
        }
        mStoryCommentModel.content = content;
        if(comment_id != null && !comment_id.equals("")){
            mStoryCommentModel.comment_id = comment_id; 
        }
        mStoryCommentModel.story_id = story_id;
        Commrequest.submitComment(mContext, mStoryCommentModel, new ResponseListener()
        {
            
            @Override
            public void onResponse(BaseJsonBean response, int id)
            {
                
                sendCommentRefresh();
                Toast.makeText(x.app(), "评论成功，待审核", Toast.LENGTH_LONG).show();
                
            }
            
            @Override
            public void onFailure(BaseJsonBean response, String error)
            {
                
                Toast.makeText(x.app(), "评论失败", Toast.LENGTH_LONG).show();
                
            }
        });
    }
    
    public void dissmissCommDialog()
    {
        // Does nothing when the dialog has not been built yet.
        if (commentDialog != null)
        {
            commentDialog.dismiss();
        }
    }
    
    public void onPause()
    {
        // Only hides the keyboard; the dialog stays open until onStop.
        if (commentDialogBuilder != null)
        {
            commentDialogBuilder.hideBoard();
        }
    }
    
    public void onStop()
    {
        
        // Dismisses through dissmissCommDialog, which skips a dialog that was never built.
        dissmissCommDialog();
    }
    
    public void onDestroy()
    {
        // Clears the view reference; the context and dialog are kept.
        if (mView != null)
        {
            mView = null;
        }
    }
    
    private void sendCommentRefresh()
    {
        
        // Implicit broadcast with this action and no extras, sent by both success paths. Receivers
        // registered for the action are notified.
        Intent intent = new Intent("com.tb.commentbroad.refresh");
        mContext.sendBroadcast(intent);
        
    }
    
}
