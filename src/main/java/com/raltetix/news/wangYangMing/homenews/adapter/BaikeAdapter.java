/*
 * Feeds a RecyclerView for an encyclopedia home page: an optional header at position 0 with a
 * picture banner and three statistic counters, then one card per non-empty category. setBaikeBean
 * fills the category lists and banner pictures, setBaikeStaticCount supplies the counters, and
 * setHeaderView installs the header. None of these setters refresh the list, so the caller must
 * notify the RecyclerView afterwards. When a card binds, each item is turned into a fastjson
 * JSONObject and read by key. The first item becomes a featured picture and the next five become
 * text rows; tapping any of them opens WebActivity with the item's page address.
 */
package com.raltetix.news.wangYangMing.homenews.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.ReadNoPicMode;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.baike.BaikeBean;
import com.raltetix.news.wangYangMing.homenews.model.baike.BaikeStaticCount;
import com.raltetix.news.wangYangMing.homenews.model.baike.FocusPic;
import com.raltetix.news.widget.bannerView.BannerView;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaikeAdapter<T> extends RecyclerView.Adapter<BaikeAdapter.MyViewHolder> {
    private LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * One inner list per card, in category order; a card's index is its adapter position minus one
     * when a header is present.
     */
    public List<List<T>> dataList;
    /**
     * Banner pictures for the header. setBanner walks this list, so it must not be null when the
     * header binds.
     */
    List<FocusPic> page_data;

    public int totolCount;
    /**
     * Starts as an empty object so the header can bind before any statistics arrive. The setter
     * may replace it with null, which the bind step checks for.
     */
    BaikeStaticCount baikeStaticCount;

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * When null, there is no header and adapter positions equal card indexes; once set, every card
     * moves down by one.
     */
    private View mHeaderView;

    public BaikeAdapter(Context context) {
        page_data = new ArrayList<>();
        dataList = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.totolCount = totolCount;
        baikeStaticCount = new BaikeStaticCount();
    }

    /**
     * Rebuilds the card list from scratch, skipping null categories. A card's index is therefore
     * not tied to its category number: if getClass02() is null, class03 becomes card 1.
     */
    public void setBaikeBean(BaikeBean baikeBean) {
        dataList.clear();
        if (baikeBean.getClass01() != null) {
            dataList.add(baikeBean.getClass01());
        }
        if (baikeBean.getClass02() != null) {
            dataList.add(baikeBean.getClass02());
        }
        if (baikeBean.getClass03() != null) {
            dataList.add(baikeBean.getClass03());
        }
        if (baikeBean.getClass04() != null) {
            dataList.add(baikeBean.getClass04());
        }
        if (baikeBean.getClass05() != null) {
            dataList.add(baikeBean.getClass05());
        }
        if (baikeBean.getClass06() != null) {
            dataList.add(baikeBean.getClass06());
        }
        if (baikeBean.getClass07() != null) {
            dataList.add(baikeBean.getClass07());
        }
        if (baikeBean.getClass08() != null) {
            dataList.add(baikeBean.getClass08());
        }
        if (baikeBean.getClass09() != null) {
            dataList.add(baikeBean.getClass09());
        }
        if (baikeBean.getClass10() != null) {
            dataList.add(baikeBean.getClass10());
        }
        if (baikeBean.getClass11() != null) {
            dataList.add(baikeBean.getClass11());
        }
        if (baikeBean.getClass12() != null) {
            dataList.add(baikeBean.getClass12());
        }
        // Also replaces the banner pictures, so one call refreshes both parts of the page.
        setFocusImages(baikeBean);
    }

    public void setFocusImages(BaikeBean baikeBean) {
        page_data = baikeBean.getFocusPic();
    }

    public void setBaikeStaticCount(BaikeStaticCount baikeStaticCount) {
        this.baikeStaticCount = baikeStaticCount;
    }

    @Override
    public BaikeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the view supplied through setHeaderView instead of inflating
        // one. That view must contain bannerView, citiao, bianji and bianxie.
        if (viewType == TYPE_HEADER) {
            return new CircleViewHolder(mHeaderView);
        } else {
            View view = layoutInflater.inflate(R.layout.lyitem_baike1, parent, false);
            return new BaikeAdapter.MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            List<FocusPic> pageData = page_data;
            setBanner(pageData, (CircleViewHolder) holder);
            if (baikeStaticCount != null) {
                //词条数
                ((CircleViewHolder) holder).citiao.setText(baikeStaticCount.getTotal() + "个词条");
                //编辑
                ((CircleViewHolder) holder).bianji.setText(baikeStaticCount.getUpdate() + "次编辑");
                //编写
                ((CircleViewHolder) holder).bianxie.setText(baikeStaticCount.getEditor() + "人编写");
            }
        } else {
            // Converts the adapter position to a card index by dropping the header slot.
            int position1 = getRealPosition(holder);

            List<T> list = dataList.get(position1);
            // Holders are recycled, so the row texts and listeners are cleared first. Otherwise a
            // card with fewer than six items would show rows left over from a card bound earlier.
            for (TextView rowText : new TextView[]{holder.bkTx11, holder.bkTx1, holder.bkTx22, holder.bkTx2, holder.bkTx33, holder.bkTx3, holder.bkTx44, holder.bkTx4, holder.bkTx55, holder.bkTx5}) {
                rowText.setText("");
            }
            for (LinearLayout rowLayout : new LinearLayout[]{holder.bkLy1, holder.bkLy2, holder.bkLy3, holder.bkLy4, holder.bkLy5}) {
                rowLayout.setOnClickListener(null);
            }
            for (int i = 0; i < list.size(); i++) {
                // Serialises the generic item and parses it back, so any bean with title,
                // titleImage, description, htmlUrl and baike_classId properties can be read by
                // key.
                JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSON(list.get(i)).toString());
                if (i == 0) {
                    GlideApp.with(mContext).load(jsonObject.getString("titleImage"))
                            .placeholder(R.mipmap.banner_default)
                            .error(R.mipmap.banner_default)
                            .into(holder.bkIm0);
                    //标题
                    holder.bkTx0.setText(jsonObject.getString("title"));

                    // The card's category label comes from the first item's baike_classId.
                    holder.bkType.setText(getType(jsonObject.getString("baike_classId")));

                    holder.bkIm0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("url", jsonObject.getString("htmlUrl"));
                            mContext.startActivity(intent);
                        }
                    });
                    holder.bkTxMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            // The "more" link opens a search page on the static host, filtered by
                            // the first item's category id.
                            intent.putExtra("url", UrlUtil.getStaticUrl(mContext)+"/public_resource/wangzhan/web/public_resource/public/html/search.html?articleType=baike&baike_classId=" + jsonObject.getString("baike_classId"));
                            mContext.startActivity(intent);
                        }
                    });
                } else if (i == 1) {
                    // Items 1 to 5 fill text rows in order; each title gets a trailing ":" before
                    // its description.
                    holder.bkTx11.setText(jsonObject.getString("title") + ":");
                    holder.bkTx1.setText(jsonObject.getString("description"));
                    holder.bkLy1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("url", jsonObject.getString("htmlUrl"));
                            mContext.startActivity(intent);
                        }
                    });
                } else if (i == 2) {
                    holder.bkTx22.setText(jsonObject.getString("title") + ":");
                    holder.bkTx2.setText(jsonObject.getString("description"));
                    holder.bkLy2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("url", jsonObject.getString("htmlUrl"));
                            mContext.startActivity(intent);
                        }
                    });
                } else if (i == 3) {
                    holder.bkTx33.setText(jsonObject.getString("title") + ":");
                    holder.bkTx3.setText(jsonObject.getString("description"));

                    holder.bkLy3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("url", jsonObject.getString("htmlUrl"));
                            mContext.startActivity(intent);
                        }
                    });
                } else if (i == 4) {
                    holder.bkTx44.setText(jsonObject.getString("title") + ":");
                    holder.bkTx4.setText(jsonObject.getString("description"));

                    holder.bkLy4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("url", jsonObject.getString("htmlUrl"));
                            mContext.startActivity(intent);
                        }
                    });
                } else if (i == 5) {
                    holder.bkTx55.setText(jsonObject.getString("title") + ":");
                    holder.bkTx5.setText(jsonObject.getString("description"));
                    holder.bkLy5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("url", jsonObject.getString("htmlUrl"));
                            mContext.startActivity(intent);
                        }
                    });
                    // Returns from the whole bind after the fifth row, so a list longer than six
                    // items shows only its first six.
                    return;
                } else if (i == 6) {
                    return;
                }

            }

        }
    }


    /**
     * Maps the two-digit ids "01" to "12" to category names; for example, "04" gives "学术思想". Any
     * other id keeps the default "阳明百科", and a null id throws, as a switch on a null String does.
     */
    String getType(String baike_classId) {
        String type = "阳明百科";
        switch (baike_classId) {
            case "01":
                type = "祖先亲属";
                break;
            case "02":
                type = "事迹传说";
                break;
            case "03":
                type = "阳明遗迹";
                break;
            case "04":
                type = "学术思想";
                break;
            case "05":
                type = "典籍文献";
                break;
            case "06":
                type = "王门后学";
                break;
            case "07":
                type = "王学流传";
                break;
            case "08":
                type = "近现代著作";
                break;
            case "09":
                type = "研究机构";
                break;
            case "10":
                type = "研究学者";
                break;
            case "11":
                type = "讲学圣地";
                break;
            case "12":
                type = "经典名篇";
                break;
        }
        return type;
    }

    /**
     * Holds one featured picture with its title and type label, then five title/description pairs,
     * each inside a clickable LinearLayout, plus the "more" link.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView bkType;
        private ImageView bkIm0;
        private TextView bkTx0;
        private TextView bkTx11;
        private TextView bkTx1;
        private TextView bkTx22;
        private TextView bkTx2;
        private TextView bkTx33;
        private TextView bkTx3;
        private TextView bkTx44;
        private TextView bkTx4;
        private TextView bkTx55;
        private TextView bkTx5;
        private LinearLayout bkLy1;
        private LinearLayout bkLy2;
        private LinearLayout bkLy3;
        private LinearLayout bkLy4;
        private LinearLayout bkLy5;
        private TextView bkTxMore;

        MyViewHolder(View itemView) {
            super(itemView);
            bkType = itemView.findViewById(R.id.bkType);
            bkTx0 = itemView.findViewById(R.id.bkTx0);
            bkIm0 = itemView.findViewById(R.id.bkIm0);

            bkTx11 = itemView.findViewById(R.id.bkTx11);
            bkTx1 = itemView.findViewById(R.id.bkTx1);

            bkTx22 = itemView.findViewById(R.id.bkTx22);
            bkTx2 = itemView.findViewById(R.id.bkTx2);

            bkTx33 = itemView.findViewById(R.id.bkTx33);
            bkTx3 = itemView.findViewById(R.id.bkTx3);

            bkTx44 = itemView.findViewById(R.id.bkTx44);
            bkTx4 = itemView.findViewById(R.id.bkTx4);

            bkTx55 = itemView.findViewById(R.id.bkTx55);
            bkTx5 = itemView.findViewById(R.id.bkTx5);

            bkLy1 = itemView.findViewById(R.id.bkLy1);
            bkLy2 = itemView.findViewById(R.id.bkLy2);
            bkLy3 = itemView.findViewById(R.id.bkLy3);
            bkLy4 = itemView.findViewById(R.id.bkLy4);
            bkLy5 = itemView.findViewById(R.id.bkLy5);
            bkTxMore = itemView.findViewById(R.id.bkTxMore);
        }
    }

    /**
     * Extends MyViewHolder so onCreateViewHolder can return it under the adapter's holder type.
     * Only the header branch of onBindViewHolder reads its fields.
     */
    class CircleViewHolder extends MyViewHolder {
        BannerView mBanner;
        TextView citiao, bianji, bianxie;

        CircleViewHolder(View view) {
            super(view);
            mBanner = (BannerView) view.findViewById(R.id.bannerView);
            citiao = view.findViewById(R.id.citiao);
            bianji = view.findViewById(R.id.bianji);
            bianxie = view.findViewById(R.id.bianxie);
        }
    }

    /**
     * Copies each FocusPic into a BannerItem, then sets the factory and data on the banner and
     * starts it. This runs on every header bind, so each rebind restarts the banner with fresh
     * items.
     */
    private void setBanner(List<FocusPic> pageData, CircleViewHolder circleViewHolder) {

        List<BannerItem> list = new ArrayList<>();
        for (int i = 0; i < pageData.size(); i++) {
            FocusPic banner = pageData.get(i);
            BannerItem bannerItem = new BannerItem();

            bannerItem.image = banner.getTitleImage();
            bannerItem.title = banner.getTitle();
            bannerItem.shortTitle = banner.getShortTitle();
            bannerItem.id = banner.getId();
            bannerItem.sourceId = banner.getSourceId();
            bannerItem.listType = banner.getListType();
            bannerItem.url = banner.getJsonUrl();
            bannerItem.htmlUrl = banner.getHtmlUrl();
            // getImages() must not be null, because its size also sets imageCount; for example, 3
            // images give "3".
            bannerItem.imageList = (ArrayList) banner.getImages();
            bannerItem.imageCount = String.valueOf(banner.getImages().size());
            bannerItem.videoType = banner.getVideoType();
            bannerItem.videoUrl = banner.getVideoUrl();

            list.add(bannerItem);
        }

        circleViewHolder.mBanner.setViewFactory(new BannerViewFactory());

        circleViewHolder.mBanner.setDataList(list);
        circleViewHolder.mBanner.start();
    }

    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {
        @Override
        public View create(final BannerItem dataItem, int position, ViewGroup viewGroup) {

            // Builds one stretched ImageView per banner item; the view factory calls this for each
            // position.
            final ImageView view = new ImageView(viewGroup.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            final String url = dataItem.url;

            final String typeId = dataItem.listType;
            final String subjectId = dataItem.id;

            String shareTitle = null;
            if (dataItem.shortTitle != null && !dataItem.shortTitle.equals("")) {
                shareTitle = dataItem.shortTitle;
            } else if (dataItem.title != null && !dataItem.title.equals("")) {
                shareTitle = dataItem.title;
            }
            final String picURL = shareTitle;

            String imageUrl = dataItem.image;
            if (!imageUrl.startsWith("http")) {
                imageUrl = "" + dataItem.image;
            }

            // In no-picture reading mode, the default banner image is shown and no network load is
            // made.
            if (ReadNoPicMode.isReadNoPicMode(mContext)) {
                view.setImageResource(R.mipmap.banner_default);
            } else {

                GlideApp.with(mContext)
                        .load(imageUrl)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .centerCrop()
                        .into(view);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //处理点击
                    Intent intent = new Intent(mContext, WebActivity.class);
                    // A tap opens the item's page address, htmlUrl, not its url field.
                    intent.putExtra("url", dataItem.htmlUrl);
                    mContext.startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Plain holder for one banner slide; toString returns the title.
     */
    public static class BannerItem {
        public String image;
        public String id;
        public String title;
        public String shortTitle;
        public String sourceId;
        public String listType;
        public String url;
        public String htmlUrl;
        public String imageCount;
        public ArrayList<String> imageList;
        public String videoType;
        public String videoUrl;

        @Override
        public String toString() {
            return title;
        }
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reports an insertion at position 0 so the RecyclerView shifts the existing cards down by
        // one slot.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header, every position is a card; with one, only position 0 is the header.
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Uses the layout position; with a header, layout position 3 maps to card 2.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // For example, four categories plus a header give five items.
        return mHeaderView == null ? dataList.size() : dataList.size() + 1;

    }
}
