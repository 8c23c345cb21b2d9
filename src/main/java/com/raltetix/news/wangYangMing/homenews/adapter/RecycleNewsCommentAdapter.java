/*
 * Binds a list of news comments, each row showing author, time, avatar, text and a like count,
 * plus a quoted reply block when the comment's relJson carries a creation time. For each bound
 * comment, and its quoted reply if present, getCommentInfo fetches like data to fill the count and
 * icon, while addGoodComment sends a like and bumps the shown count on success. Tapping comment
 * text requires login, then builds a CommDialogPresenter for that comment. The inner
 * CommDialogClass forwards show and hide to whichever presenter was built last, so the presenter
 * has to be assigned before showCommDialog runs. Row clicks and long clicks go to an optional
 * OnItemClickListener.
 */
package com.raltetix.news.wangYangMing.homenews.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.raltetix.news.wangYangMing.homenews.model.CommDialogPresenter;
import com.raltetix.news.wangYangMing.homenews.model.ICommDialogView;
import com.raltetix.news.wangYangMing.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.wangYangMing.homenews.model.RelJson;
import com.raltetix.news.wangYangMing.homenews.model.RelJsonObjBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RecycleNewsCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set only by the three-argument constructor. With the two-argument one it stays null, so text
     * taps still build a presenter but no dialog is shown.
     */
    private ICommDialogView mCommDialogView = null;
    /**
     * Replaced on every text tap and shared by all rows; CommDialogClass acts on the latest one.
     */
    private CommDialogPresenter mCommPresenter = null;
    private ArrayList<RelJsonObjBean> relJsonObjBeanArrayList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context context;
    private List<RecycleCommentNewsBean> mData;
    /**
     * Passed to every presenter together with the tapped comment's id; it is null when the
     * two-argument constructor is used.
     */
    private String id;
    public RecycleNewsCommentAdapter(Context context, List<RecycleCommentNewsBean> data) {
        mData = data;
        this.context = context;
    }
    public RecycleNewsCommentAdapter(Context context, List<RecycleCommentNewsBean> data, String id) {
        mData = data;
        this.context = context;
        this.id = id;
        mCommDialogView=new CommDialogClass();
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.news_comment_item, parent, false);
        // Every row uses the same layout and holder, matching getItemViewType's single default
        // type.
        RecyclerView.ViewHolder viewHolder = new ViewHolderOne(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final ViewHolderOne holderOne = (ViewHolderOne) holder;
            final RecycleCommentNewsBean recycleCommentNewsBean = mData.get(position);
            // Row listeners are attached only if a listener was registered before binding; rows
            // bound earlier get them only when rebound.
            if (onItemClickListener != null) onItemEventClick(holder);
            holderOne.comment_nickname.setText(recycleCommentNewsBean.creator.getName());
            holderOne.publish_time.setText(recycleCommentNewsBean.createTime);
            // Each comment needs a non-null creator. For a recycled row without an avatar, any
            // pending Glide load on that view is cleared first so an earlier request cannot
            // replace the default image.
            if (recycleCommentNewsBean.creator.getImgUrl() != null && !recycleCommentNewsBean.creator.getImgUrl().equals("")) {
                String imgPrefix = recycleCommentNewsBean.creator.getImgUrl();
                GlideApp.with(context).load(imgPrefix).placeholder(R.mipmap.avatar).error(R.mipmap.avatar).centerCrop().into(holderOne.comment_photo);
            } else {
                GlideApp.with(context).clear(holderOne.comment_photo);
                holderOne.comment_photo.setImageResource(R.mipmap.avatar);
            }
            holderOne.publish_content.setText(recycleCommentNewsBean.content);
            // The count from the list item is shown at once, then getCommentInfo overwrites it and
            // the icon when its reply arrives.
            holderOne.good_count.setText("" + recycleCommentNewsBean.goodCount);
            getCommentInfo(recycleCommentNewsBean.id, holderOne.good_img, holderOne.good_count);
            holderOne.good_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addGoodComment(recycleCommentNewsBean.id, holderOne.good_img, holderOne.good_count);
                }
            });
            holderOne.publish_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new presenter is created on each tap, carrying this adapter's id and the
                    // tapped comment's id; CommDialogClass forwards to it. Replying needs login.
                    if (!BaseApp.isLogin()) {
                        context.startActivity(new Intent(context, UserLoginActivity.class));
                        return;
                    }
                    mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id, recycleCommentNewsBean.id);
                    if (mCommDialogView != null) {
                        mCommDialogView.showCommDialog();
                    }
                }
            });
            final RelJson relJson = recycleCommentNewsBean.relJson;
            // The quoted block shows only when relJson exists and has a non-empty creation time;
            // otherwise it is hidden so a recycled row does not keep a previous comment's quote.
            if (relJson != null && relJson.getCreateTime() != null && !relJson.getCreateTime().equals("")) {
                holderOne.recall_comment_container.setVisibility(View.VISIBLE);
                holderOne.re_publish_content.setText(relJson.getContent());
                holderOne.re_publisher_name.setText(relJson.getCreator().getName());
                holderOne.re_publish_time.setText(relJson.getCreateTime());
                // Starts at "0" until getCommentInfo fills in the quoted reply's own count.
                holderOne.re_good_count.setText("0");
                holderOne.re_good_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addGoodComment(relJson.getId(), holderOne.re_good_img, holderOne.re_good_count);
                    }
                });
                getCommentInfo(relJson.getId(), holderOne.re_good_img, holderOne.re_good_count);
                holderOne.re_publish_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!BaseApp.isLogin()) {
                            context.startActivity(new Intent(context, UserLoginActivity.class));
                            return;
                        }
                        // Same login gate as the main comment text, but the presenter targets the
                        // quoted reply's id.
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

    @Override
    public int getItemViewType(int position) {
        // Always the default type, so onCreateViewHolder never branches on it.
        return super.getItemViewType(position);
    }


    class ViewHolderOne extends RecyclerView.ViewHolder{

        public ImageView comment_photo;
        public TextView comment_nickname;
        public TextView publish_time;
        public ImageView good_img;
        public TextView good_count;
        public LinearLayout recall_comment_container;
        public TextView publish_content;
        public TextView re_publisher_name;
        public TextView re_publish_time;
        public ImageView re_good_img;
        public TextView re_good_count;
        public TextView re_publish_content;

        public ViewHolderOne(View itemView) {
            super(itemView);

            comment_photo = (ImageView) itemView.findViewById(R.id.comment_photo);
            good_img = (ImageView) itemView.findViewById(R.id.good_img);
            comment_nickname = (TextView) itemView.findViewById(R.id.comment_nickname);
            publish_time = (TextView) itemView.findViewById(R.id.publish_time);
            good_count = (TextView) itemView.findViewById(R.id.good_count);
            publish_content = (TextView) itemView.findViewById(R.id.publish_content);
            recall_comment_container = (LinearLayout) itemView.findViewById(R.id.recall_comment_container);
            re_publisher_name = (TextView) itemView.findViewById(R.id.re_publisher_name);
            re_publish_time = (TextView) itemView.findViewById(R.id.re_publish_time);
            re_good_count = (TextView) itemView.findViewById(R.id.re_good_count);
            re_publish_content = (TextView) itemView.findViewById(R.id.re_publish_content);
            re_good_img = (ImageView) itemView.findViewById(R.id.re_good_img);
        }
    }

    protected void onItemEventClick(final RecyclerView.ViewHolder holder) {
        // The position is captured when the row is bound and is not re-read at click time.
        final int position = holder.getLayoutPosition();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClick(v, position);
            }


        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                onItemClickListener.OnItemLongClick(v, position);
                // Returning true consumes the long press, so a normal click does not follow it.
                return true;
            }

        });


    }


    //自定义一个Interface 接口 方便外部使用者可以 监听
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
        void OnItemLongClick(View view, int position);
    }

    /**
     * 评论点赞
     * @param comment_id
     */
    private void addGoodComment(String comment_id, final ImageView likeImage, final TextView tv_good) {
        // Sends the current token even when no user is logged in. On success the icon switches to
        // liked and stops accepting taps, and the count goes up by one: "" becomes 1 and "4"
        // becomes 5. On failure the error text is shown as a toast.
        GoodCommentModel commentModel = new GoodCommentModel();
        commentModel.token = BaseApp.getToken();
        commentModel.comment_id = comment_id;
        Commrequest.addGoodComment(context, commentModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int method) {
                likeImage.setImageResource(R.mipmap.good_like);
                likeImage.setClickable(false);
                // an empty count text stands for zero likes
                String countText = tv_good.getText().toString();
                int currentCount = countText.isEmpty() ? 0 : Integer.parseInt(countText);
                tv_good.setText(""+ (currentCount+1));
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String exception) {
                ToastUtils.showShort(context, exception);
            }
        });
    }
    /**
     * 评论点赞数
     */
    private void getCommentInfo(String comment_id, final ImageView likeImge, final TextView tv_count) {
        // The count view is tagged with the comment it was asked for; the reply is applied only if
        // the tag still matches.
        tv_count.setTag(comment_id);
        Commrequest.getCommentGoodInfo(context, comment_id, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int method) {
                // Example: a row bound to comment A is recycled for comment B before A's reply
                // arrives; the tag now holds B, so A's data is dropped and does not overwrite B's
                // row.
                if (!TextUtils.equals(comment_id, (String) tv_count.getTag())) {
                    return;
                }
                // With a token, the reply object is keyed directly by comment id; without one, the
                // per-comment entry sits under "data".
                if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                    JSONObject jsonObject = JSON.parseObject(baseJsonBean.object).getJSONObject(comment_id);
                    int goodCount = jsonObject.getIntValue("goodCount");
                    // A count of zero is shown as empty text, which addGoodComment later reads
                    // back as zero.
                    if (goodCount == 0) {
                        tv_count.setText("");
                    } else {
                        tv_count.setText(String.valueOf(goodCount));
                    }
                    if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                        int goodStatus = jsonObject.getIntValue("goodStatus");
                        // goodStatus 1 means this user already liked it: the liked icon is shown
                        // and further taps are disabled. Any other value shows the unliked icon.
                        if (goodStatus == 1) {
                            likeImge.setImageResource(R.mipmap.good_like);
                            likeImge.setClickable(false);
                        } else {
                            likeImge.setImageResource(R.mipmap.good_unlike);
                        }
                    }
                } else {
                    // Parsing expects both "data" and the comment's entry to exist in the reply.
                    JSONObject jsonObject = JSON.parseObject(baseJsonBean.object).getJSONObject("data").getJSONObject(comment_id);
                    int goodCount = jsonObject.getIntValue("goodCount");
                    if (goodCount == 0) {
                        tv_count.setText("");
                    } else {
                        tv_count.setText(String.valueOf(goodCount));
                    }
                    if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                        int goodStatus = jsonObject.getIntValue("goodStatus");
                        if (goodStatus == 1) {
                            likeImge.setImageResource(R.mipmap.good_like);
                            likeImge.setClickable(false);
                        } else {
                            likeImge.setImageResource(R.mipmap.good_unlike);
                        }
                    }
                }
            }
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String exception) {
            }
        });
    }

    /**
     * Bridges the view interface to the current presenter; both calls do nothing until a text tap
     * has built one.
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
                mCommPresenter.dissmissCommDialog();
            }
        }
    }

}
