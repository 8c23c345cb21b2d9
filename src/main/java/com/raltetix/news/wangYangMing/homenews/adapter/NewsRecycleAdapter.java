/*
 * Turns a list of TouTiaoListBean stories into RecyclerView rows. The static helpers
 * getNewsItemType, getNewsItemLayout and bindNewsItem hold every choice of row shape and content,
 * so other adapters reuse them; the instance methods only route mData through them and attach
 * click handlers. A row's type comes from listType and the image count, and its layout is picked
 * from that type. Binding fills the title, a read-count tag and the images that layout holds.
 * Image paths not starting with "http" get the static resource base prefixed before Glide loads
 * them.
 */
package com.raltetix.news.wangYangMing.homenews.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;
import com.raltetix.news.wangYangMing.homenews.view.PublicListNewsReadCountControl;

import java.util.List;

/**
 * News list adapter. Rows are text only, one image on the right, three images, or one large image
 * (topics, galleries and videos); a tap or long press goes to the OnItemClickListener with the
 * row's position in the list.
 */
public class NewsRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_ONE_IMAGE = 2;
    public static final int TYPE_THREE_IMAGE = 3;
    public static final int TYPE_BIG_IMAGE = 4;

    /**
     * Public and non-final, so it can be replaced from outside; replacing it does not refresh the
     * RecyclerView by itself, and a notify call is still needed.
     */
    public List<TouTiaoListBean> mData;
    protected Context context;
    /**
     * May stay null; both click handlers check it before calling.
     */
    protected OnItemClickListener onItemClickListener;

    public NewsRecycleAdapter(Context context, List<TouTiaoListBean> data) {
        this.context = context;
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return getNewsItemType(mData.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getNewsItemLayout(viewType), parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the item with the same rule onCreateViewHolder used, so it
        // matches the inflated layout.
        bindNewsItem(context, holder.itemView, mData.get(position), getItemViewType(position));
        // The listeners capture the position given at bind time, so they report the index the row
        // had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemLongClick(v, position);
                }
                // Returning true consumes the long press even when no listener is set, so no
                // normal click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mData == null ? 0 : mData.size();
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
        void OnItemLongClick(View view, int position);
    }

    static class NewsViewHolder extends RecyclerView.ViewHolder {
        NewsViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Topics (5), galleries (7) and videos (8) get the large image; other items by image count.
     */
    public static int getNewsItemType(TouTiaoListBean item) {
        // For example, listType "7" with no images gives TYPE_BIG_IMAGE; listType "1" with 4
        // images gives TYPE_THREE_IMAGE, with 1 or 2 images TYPE_ONE_IMAGE, and with a null or
        // empty list TYPE_TEXT.
        String listType = item.getListType();
        int count = item.getImages() == null ? 0 : item.getImages().size();
        if ("5".equals(listType) || "7".equals(listType) || "8".equals(listType)) {
            return TYPE_BIG_IMAGE;
        }
        // Three or more images use the three-image row, which shows only the first three.
        if (count >= 3) {
            return TYPE_THREE_IMAGE;
        }
        if (count > 0) {
            return TYPE_ONE_IMAGE;
        }
        return TYPE_TEXT;
    }

    /**
     * Unknown types, including TYPE_TEXT, fall back to the text-only layout.
     */
    public static int getNewsItemLayout(int viewType) {
        switch (viewType) {
            case TYPE_ONE_IMAGE:
                return R.layout.item_multi_news_one_image;
            case TYPE_THREE_IMAGE:
                return R.layout.item_multi_news_three_image;
            case TYPE_BIG_IMAGE:
                return R.layout.item_multi_news_big_image;
            default:
                return R.layout.item_multi_news_text;
        }
    }

    /**
     * Fills a row inflated from getNewsItemLayout(viewType).
     */
    public static void bindNewsItem(Context context, View view, TouTiaoListBean item, int viewType) {
        TextView news_title = (TextView) view.findViewById(R.id.news_title);
        // A null or empty short title falls back to the full title, which may itself be null.
        if (item.getShortTitle() != null && !item.getShortTitle().equals("")) {
            news_title.setText(item.getShortTitle());
        } else {
            news_title.setText(item.getTitle());
        }
        LinearLayout tags = (LinearLayout) view.findViewById(R.id.tags_container);
        // Rows are recycled, so the container is cleared first; otherwise each rebind would add
        // another read-count view.
        tags.removeAllViews();
        tags.addView(new PublicListNewsReadCountControl(context).setView(item));

        // The one- and three-image cases read this list without a null check. They rely on
        // viewType coming from getNewsItemType for this same item, which gives those types only
        // when the list has 1–2 or at least 3 entries.
        List<String> images = item.getImages();
        switch (viewType) {
            case TYPE_ONE_IMAGE:
                loadImage(context, images.get(0), (ImageView) view.findViewById(R.id.news_image));
                break;
            case TYPE_THREE_IMAGE:
                loadImage(context, images.get(0), (ImageView) view.findViewById(R.id.news_image1));
                loadImage(context, images.get(1), (ImageView) view.findViewById(R.id.news_image2));
                loadImage(context, images.get(2), (ImageView) view.findViewById(R.id.news_image3));
                break;
            case TYPE_BIG_IMAGE:
                // Big-image rows can be chosen by listType alone with no images list, so the
                // single image field is the fallback; loadImage covers it being null or empty.
                String image = images != null && images.size() > 0 ? images.get(0) : item.getImage();
                loadImage(context, image, (ImageView) view.findViewById(R.id.news_image));
                // The play marker shows only for listType "8"; hiding it otherwise stops a
                // recycled row from keeping it.
                view.findViewById(R.id.news_play).setVisibility("8".equals(item.getListType()) ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    private static void loadImage(Context context, String path, ImageView imageView) {
        // A null or empty path shows the default image without starting a load.
        if (path == null || path.equals("")) {
            imageView.setImageResource(R.mipmap.default_small_image);
            return;
        }
        // Any path not starting with "http" (which also covers "https") is treated as relative and
        // joined to the static resource base from UrlUtil.
        if (!path.startsWith("http")) {
            path = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(path);
        }
        // The default image also fills the wait and any load error; dontAnimate turns off Glide's
        // transition when rows are refilled.
        GlideApp.with(context)
                .load(path)
                .placeholder(R.mipmap.default_small_image)
                .error(R.mipmap.default_small_image)
                .centerCrop()
                .dontAnimate()
                .into(imageView);
    }
}
