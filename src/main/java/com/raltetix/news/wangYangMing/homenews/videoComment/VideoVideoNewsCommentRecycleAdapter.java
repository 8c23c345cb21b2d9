/*
 * Binds a list of comments on one video to rows. Each row shows the author, time, text and like
 * count, and rows of type "4" also show the comment they reply to. A tap on a like icon sends a
 * like request; when it succeeds, the new count is kept in likedCounts by comment id, so rows that
 * are bound again after recycling still show the liked state. A tap on a comment's text builds a
 * fresh VideoCommDialogPresenter for that comment, and the shared ICommDialogView then opens its
 * dialog.
 */
package com.raltetix.news.wangYangMing.homenews.videoComment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.raltetix.news.wangYangMing.homenews.model.ICommDialogView;
import com.raltetix.news.wangYangMing.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.wangYangMing.homenews.model.RelJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A video's comments. Rows of type "4" also show the replied-to comment; tapping a comment's text
 * opens the comment dialog as a reply to it.
 */
public class VideoVideoNewsCommentRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RecycleCommentNewsBean> mData;
    /**
     * The video id, passed to every reply presenter together with the comment being replied to.
     */
    private String id;
    /**
     * Null until the first reply tap, then replaced on each tap, so it always points at the latest
     * reply target.
     */
    private VideoCommDialogPresenter mCommPresenter = null;
    /**
     * A single dialog view that forwards to whichever presenter is current.
     */
    private ICommDialogView mCommDialogView = new CommDialogClass();
    /**
     * Comment id mapped to the like count shown after a like succeeded here. It is read on every
     * bind, because a recycled row's views lose what the like callback wrote into them.
     */
    private Map<String, String> likedCounts = new HashMap<>();

    public VideoVideoNewsCommentRecycleAdapter(Context context, List<RecycleCommentNewsBean> data, String id) {
        this.context = context;
        this.mData = data;
        this.id = id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.news_comment_item, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CommentViewHolder holderOne = (CommentViewHolder) holder;
        final RecycleCommentNewsBean bean = mData.get(position);
        // A comment with no creator gets an empty name and the default avatar.
        if (bean.creator != null) {
            holderOne.comment_nickname.setText(bean.creator.getName());
            loadAvatar(bean.creator.getImgUrl(), holderOne.comment_photo);
        } else {
            holderOne.comment_nickname.setText("");
            // Cancels any avatar load still running for the recycled row before the default
            // picture is set, so an older image cannot land on it later.
            GlideApp.with(context).clear(holderOne.comment_photo);
            holderOne.comment_photo.setImageResource(R.mipmap.avatar);
        }
        holderOne.publish_time.setText(bean.createTime);
        holderOne.publish_content.setText(bean.content);
        final String likedCount = likedCounts.get(bean.id);
        // A count saved after a like wins over the server count. Otherwise a null or "0" goodCount
        // shows as blank. For example, goodCount "5" shows 5, and after a like it shows 6, which
        // comes from likedCounts.
        holderOne.good_count.setText(likedCount != null ? likedCount : (bean.goodCount == null || bean.goodCount.equals("0") ? "" : bean.goodCount));
        holderOne.good_img.setImageResource(likedCount != null ? R.mipmap.good_like : R.mipmap.good_unlike);
        holderOne.good_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGoodComment(bean.id, holderOne.good_img, holderOne.good_count);
            }
        });
        // Must come after setOnClickListener, which makes the view clickable again; a comment
        // already liked here then ignores further taps.
        holderOne.good_img.setClickable(likedCount == null);
        holderOne.publish_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply(bean.id);
            }
        });
        final RelJson relJson = bean.relJson;
        // The reply block is shown only for type "4" with a replied-to comment that has a creator;
        // any other row hides it.
        if ("4".equals(bean.type) && relJson != null && relJson.getCreator() != null) {
            holderOne.recall_comment_container.setVisibility(View.VISIBLE);
            holderOne.re_publisher_name.setText(relJson.getCreator().getName());
            holderOne.re_publish_time.setText(relJson.getCreateTime());
            holderOne.re_publish_content.setText(relJson.getContent());
            final String reLikedCount = likedCounts.get(relJson.getId());
            // The replied-to comment's count comes only from a like made here, so it stays blank
            // until then.
            holderOne.re_good_count.setText(reLikedCount != null ? reLikedCount : "");
            holderOne.re_good_img.setImageResource(reLikedCount != null ? R.mipmap.good_like : R.mipmap.good_unlike);
            holderOne.re_good_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addGoodComment(relJson.getId(), holderOne.re_good_img, holderOne.re_good_count);
                }
            });
            holderOne.re_good_img.setClickable(reLikedCount == null);
            // Tapping the quoted text replies to the quoted comment rather than to the row's own
            // comment.
            holderOne.re_publish_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reply(relJson.getId());
                }
            });
        } else {
            // Hidden explicitly, so a recycled row does not keep the reply block of a type "4" row
            // it showed before.
            holderOne.recall_comment_container.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private void reply(String commentId) {
        // A new presenter is built for each tap, so the dialog is always tied to this video and to
        // the tapped comment.
        mCommPresenter = new VideoCommDialogPresenter(context, mCommDialogView, id, commentId);
        mCommDialogView.showCommDialog();
    }

    private void loadAvatar(String imgUrl, ImageView imageView) {
        // A null or empty address shows the default avatar and starts no load.
        if (imgUrl == null || imgUrl.equals("")) {
            imageView.setImageResource(R.mipmap.avatar);
            return;
        }
        if (!imgUrl.startsWith("http")) {
            // A path not starting with "http" counts as relative and gets the static resource base
            // put in front, with a separator checked in between.
            imgUrl = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imgUrl);
        }
        // The default avatar also stands in while loading and when the load fails.
        GlideApp.with(context).load(imgUrl).placeholder(R.mipmap.avatar).error(R.mipmap.avatar).centerCrop().into(imageView);
    }

    /**
     * Likes a comment; on success the icon turns to liked and the count goes up by one.
     */
    private void addGoodComment(final String comment_id, final ImageView likeImage, final TextView tv_good) {
        GoodCommentModel commentModel = new GoodCommentModel();
        // The request carries the user's token and the comment id.
        commentModel.token = BaseApp.getToken();
        commentModel.comment_id = comment_id;
        Commrequest.addGoodComment(context, commentModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int method) {
                // Runs only on success: the icon turns to liked and stops taking taps, so the same
                // comment is not liked twice from this view.
                likeImage.setImageResource(R.mipmap.good_like);
                likeImage.setClickable(false);
                String countText = tv_good.getText().toString();
                // A blank count, used for zero, is read as 0, so the first like shows 1.
                int currentCount = countText.isEmpty() ? 0 : Integer.parseInt(countText);
                String newCount = "" + (currentCount + 1);
                tv_good.setText(newCount);
                // Saved so that a later bind of this comment shows the new count rather than the
                // server's older one.
                likedCounts.put(comment_id, newCount);
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String exception) {
                // On failure only the error text is shown; the icon and the count stay as they
                // were.
                ToastUtils.showShort(context, exception);
            }
        });
    }

    /**
     * Finds each row view once, so a bind only sets values and listeners.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        public ImageView comment_photo;
        public TextView comment_nickname;
        public TextView publish_time;
        public ImageView good_img;
        public TextView good_count;
        public TextView publish_content;
        public LinearLayout recall_comment_container;
        public TextView re_publisher_name;
        public TextView re_publish_time;
        public ImageView re_good_img;
        public TextView re_good_count;
        public TextView re_publish_content;

        public CommentViewHolder(View itemView) {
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

    /**
     * Each call forwards to the current presenter and does nothing before the first reply tap has
     * created one.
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
