/*
 * Shows a list of comments in a RecyclerView. Each row shows the author, avatar, time, text and
 * like count, plus an optional nested reply block built from the comment's RelJson. Binding a row
 * fires a network request for each comment and reply to fetch its current like count and like
 * status, and tapping a like icon posts a like and bumps the shown count locally. Tapping comment
 * text sends logged-out users to login; otherwise it builds a new CommDialogPresenter and asks
 * CommDialogClass to show the dialog, which forwards to whatever presenter mCommPresenter holds at
 * that moment. So the presenter must be assigned before showCommDialog runs.
 */
package com.raltetix.news.wangYangMing.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.GoodCommentModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.CommDialogPresenter;
import com.raltetix.news.wangYangMing.homenews.model.CommentNewsBean;
import com.raltetix.news.wangYangMing.homenews.model.ICommDialogView;
import com.raltetix.news.wangYangMing.homenews.model.RelJson;
import com.raltetix.news.wangYangMing.homenews.model.RelJsonObjBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setOnItemClickListener is called, and read only by onItemEventClick.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Held by reference, so getItemCount and onBindViewHolder reflect the caller's list as it is
     * at bind time.
     */
    private List<CommentNewsBean> mData;
    private Context context;
    /**
     * The id of the item these comments belong to, passed to every CommDialogPresenter. It stays
     * null with the two-argument constructor.
     */
    private String id;


    // 评论弹出框 MVP对象
    private ICommDialogView mCommDialogView = null;
    /**
     * One presenter shared by all rows and replaced on every content tap, so the dialog always
     * targets the most recently tapped comment or reply.
     */
    private CommDialogPresenter mCommPresenter = null;

    private ArrayList<RelJsonObjBean> relJsonObjBeanArrayList = new ArrayList<RelJsonObjBean>();


    /**
     * Holds both the top-level comment views and the reply views (the re_ prefixed fields) from
     * news_comment_item, so one layout serves every row.
     */
    class ViewHolderOne extends RecyclerView.ViewHolder {
        public ImageView comment_photo;
        public ImageView good_img;
        public TextView comment_nickname;
        public TextView publish_time;
        public TextView good_count;
        public TextView publish_content;

        public LinearLayout recall_comment_container;

        public TextView re_publisher_name;
        public TextView re_publish_time;
        public TextView re_good_count;
        public TextView re_publish_content;
        public ImageView re_good_img;

        public ViewHolderOne(View view) {
            super(view);
            comment_photo = (ImageView) view.findViewById(R.id.comment_photo);
            good_img = (ImageView) view.findViewById(R.id.good_img);
            comment_nickname = (TextView) view.findViewById(R.id.comment_nickname);
            publish_time = (TextView)view.findViewById(R.id.publish_time);
            good_count = (TextView)view.findViewById(R.id.good_count);
            publish_content = (TextView)view.findViewById(R.id.publish_content);

            recall_comment_container = (LinearLayout)view.findViewById(R.id.recall_comment_container);
            re_publisher_name = (TextView)view.findViewById(R.id.re_publisher_name);
            re_publish_time = (TextView)view.findViewById(R.id.re_publish_time);
            re_good_count = (TextView)view.findViewById(R.id.re_good_count);
            re_publish_content = (TextView)view.findViewById(R.id.re_publish_content);
            re_good_img = (ImageView)view.findViewById(R.id.re_good_img);

        }
    }


    /**
     * Leaves mCommDialogView null, so content taps still build a presenter but never show a
     * dialog.
     */
    public NewsCommentRecycleAdapter(Context context, List<CommentNewsBean> data ) {
        this.mData = data;
        this.context=context;
    }

    public NewsCommentRecycleAdapter(Context context, List<CommentNewsBean> data, String id) {
        this.mData = data;
        this.context = context;
        this.id = id;
        mCommDialogView = new CommDialogClass();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }



    /**
     * Returns the default type for every position, which is why onCreateViewHolder ignores
     * viewType and always inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.news_comment_item, parent, false);
        return new ViewHolderOne(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns ViewHolderOne.
        final ViewHolderOne holderOne = (ViewHolderOne) holder;
        final CommentNewsBean commentBean = mData.get(position);

        String htmlUrl = UrlUtil.getStaticUrl(context);

        holderOne.comment_nickname.setText(commentBean.getCreator().getName());
        holderOne.publish_time.setText(commentBean.getCreateTime());
        if (commentBean.getCreator().getImgUrl() != null && !commentBean.getCreator().getImgUrl().equals("")) {
            String coverUrl = commentBean.getCreator().getImgUrl();
            // The avatar path goes through StringUrlUtil.checkSeparator before being appended to
            // the static base URL.
            GlideApp.with(context).load(htmlUrl+StringUrlUtil.checkSeparator(coverUrl)).placeholder(R.mipmap.avatar).error(R.mipmap.avatar).centerCrop().into(holderOne.comment_photo);
        } else {
            // Clearing cancels any Glide load still pending for this recycled view, so an earlier
            // row's avatar cannot land here after the default image is set.
            GlideApp.with(context).clear(holderOne.comment_photo);
            holderOne.comment_photo.setImageResource(R.mipmap.avatar);
        }

        holderOne.publish_content.setText(commentBean.getContent());
        // The bean's count shows at once and is overwritten when getCommentInfo answers. A count
        // of 0 shows as "0" here but as empty text after the response.
        holderOne.good_count.setText(""+commentBean.getGoodCount());
        getCommentInfo(commentBean.getId(), holderOne.good_img, holderOne.good_count);

        // Rebinding reattaches the listener, and setOnClickListener makes the view clickable
        // again, so an icon disabled by a like on another row is tappable until the status
        // response arrives.
        holderOne.good_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGoodComment(commentBean.getId(), holderOne.good_img, holderOne.good_count);
            }
        });


        holderOne.publish_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logged-out users go to the login screen and no presenter is created.
                if (!BaseApp.isLogin()) {
                    context.startActivity(new Intent(context, UserLoginActivity.class));
                    return;
                }
                // The presenter gets the item id and this comment's id, then showCommDialog on the
                // view forwards to it.
                mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id, commentBean.getId());
                if (mCommDialogView != null) {
                    mCommDialogView.showCommDialog();
                }
            }
        });

        final RelJson relJson = commentBean.getRelJson() ;

        // The reply block appears only when RelJson has a non-empty createTime. Otherwise it is
        // set to GONE so a recycled row does not keep a previous comment's reply.
        if (relJson != null  && relJson.getCreateTime()!= null && !relJson.getCreateTime().equals("")) {

            holderOne.recall_comment_container.setVisibility(View.VISIBLE);
            holderOne.re_publish_content.setText(relJson.getContent());
            holderOne.re_publisher_name.setText(relJson.getCreator().getName());
            holderOne.re_publish_time.setText(relJson.getCreateTime());
            // The reply count starts at "0" until its getCommentInfo response replaces it.
            holderOne.re_good_count.setText("0");
            holderOne.re_good_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addGoodComment(relJson.getId(), holderOne.re_good_img, holderOne.re_good_count);
                }
            });
            // Tags re_good_count separately, so the reply's response is matched independently of
            // the top-level comment's.
            getCommentInfo(relJson.getId(), holderOne.re_good_img, holderOne.re_good_count);
            holderOne.re_publish_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BaseApp.isLogin()) {
                        context.startActivity(new Intent(context, UserLoginActivity.class));
                        return;
                    }
                    mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id, relJson.getId());
                    if (mCommDialogView != null) {
                        mCommDialogView.showCommDialog();
                    }
                }
            });

        } else {
            holderOne.recall_comment_container.setVisibility(View.GONE);
        }

    }




    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * item的点击和长按事件
     *
     * @param holder
     */
    protected void onItemEventClick(final RecyclerView.ViewHolder holder) {
        // The position is captured when this method runs, not when the click happens.
        final int position = holder.getLayoutPosition();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setOnItemClickListener to have been called first, since the listener is
                // used without a null check.
                onItemClickListener.OnItemClick(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClickListener.OnItemLongClick(v, position);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    //item的点击事件和长按事件
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);

        void OnItemLongClick(View view, int position);
    }

    /**
     * On success, shows the liked icon, disables further taps and adds one to the count already
     * displayed, without refetching from the server.
     */
    private void addGoodComment (String comment_id, final ImageView likeImage, final TextView tv_good) {
        GoodCommentModel model = new GoodCommentModel();
        model.token = BaseApp.getToken();
        model.comment_id = comment_id;

        Commrequest.addGoodComment(context, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int posid) {

                likeImage.setImageResource(R.mipmap.good_like);
                likeImage.setClickable(false);
                // 点赞数为0时文本为空
                String goodText = tv_good.getText().toString();
                // Empty text counts as zero, matching getCommentInfo, which blanks zero counts.
                // For example, "" becomes "1" and "7" becomes "8".
                int goodNum = goodText.isEmpty() ? 0 : Integer.parseInt(goodText);
                tv_good.setText("" + (goodNum + 1));
            }
            @Override
            public void onFailure(BaseJsonBean requestBaseBean, String msg) {
                // On failure the server message is shown and the icon and count are left
                // unchanged.
                ToastUtils.showShort(context,msg);


            }
        });
    }

    private void getCommentInfo(final String id , final ImageView likeImge, final TextView tv_count) {
        // Tags the count view with this id so a late response for a recycled row can be recognised
        // and dropped.
        tv_count.setTag(id);
        Commrequest.getCommentGoodInfo(context, id, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int posid) {
                // This compares references. It matches only when the tag is still this exact
                // String instance, so if the holder was rebound to another comment meanwhile, the
                // tag differs and this stale response is ignored.
                if (tv_count.getTag() != id) {
                    return;
                }
                // With a token the response maps comment ids directly to their stats; without one,
                // the map sits under a "data" key.
                if (BaseApp.getToken() !=null && !BaseApp.getToken().equals("")) {

                    JSONObject jsonObject = JSON.parseObject(response.object);
                    JSONObject dtObject = jsonObject.getJSONObject(id);
                    // getIntValue gives 0 for a missing key, and a zero count is shown as empty
                    // text rather than "0".
                    int goodCount = dtObject.getIntValue("goodCount");
                    if (goodCount == 0 ) {
                        tv_count.setText("");
                    } else {
                        tv_count.setText(String.valueOf(goodCount));
                    }
                    if ( BaseApp.getToken() !=null && !BaseApp.getToken().equals("")) {
                        // goodStatus 1 means the current user already liked this comment, so the
                        // icon is locked like after a successful addGoodComment.
                        if (dtObject.getIntValue("goodStatus") == 1) {
                            likeImge.setImageResource(R.mipmap.good_like);
                            likeImge.setClickable(false);
                        } else {
                            likeImge.setImageResource(R.mipmap.good_unlike);
                        }
                    }
                } else {

                    JSONObject jsonObject = JSON.parseObject(response.object);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject dtObject = data.getJSONObject(id);
                    int goodCount = dtObject.getIntValue("goodCount");
                    if (goodCount == 0 ) {
                        tv_count.setText("");
                    } else {
                        tv_count.setText(String.valueOf(goodCount));
                    }
                    if ( BaseApp.getToken() !=null && !BaseApp.getToken().equals("")) {
                        if (dtObject.getIntValue("goodStatus") == 1) {
                            likeImge.setImageResource(R.mipmap.good_like);
                            likeImge.setClickable(false);
                        } else {
                            likeImge.setImageResource(R.mipmap.good_unlike);
                        }
                    }
                }
            }
            @Override
            public void onFailure(BaseJsonBean requestBaseBean, String msg) {

            }
        });
    }



    /**
     * Forwards show and hide to the current presenter. Calls made before any content tap do
     * nothing because mCommPresenter is still null.
     */
    private class CommDialogClass implements ICommDialogView {


        @Override
        public void showCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.showCommDialog();
            }

        }

        @Override
        public void hideCommDialog() {
            if (mCommPresenter != null) {
                // Dismisses the dialog of whichever presenter was created last.
                mCommPresenter.dissmissCommDialog();
            }
        }
    }

}
