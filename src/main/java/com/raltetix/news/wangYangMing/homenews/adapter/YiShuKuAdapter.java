/*
 * Feeds a RecyclerView laid out by a StaggeredGridLayoutManager with an optional banner header and
 * up to eight titled sections of art items. setYiShuBean flattens a YiShuKuBean into dataList,
 * puts a title row before each section and records that row's index. getItemViewType uses those
 * indexes and each item's videoList size to pick a row kind; onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it. Every row, title rows included, is read by
 * turning it into a fastjson JSONObject, and setHeaderView plus setFocusImages supply the banner
 * that setBanner fills. setYiShuBean does not notify the RecyclerView itself.
 */
package com.raltetix.news.wangYangMing.homenews.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.LocalConstants;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.ReadNoPicMode;
import com.raltetix.news.wangYangMing.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.baike.BaikeBean;
import com.raltetix.news.wangYangMing.homenews.model.baike.FocusPic;
import com.raltetix.news.wangYangMing.homenews.model.yishuku.YiShuKuBean;
import com.raltetix.news.widget.bannerView.BannerView;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class YiShuKuAdapter<T> extends RecyclerView.Adapter<YiShuKuAdapter.MyViewHolder> {

    private LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * Holds title rows, which are Strings cast to T, side by side with zone item objects, so code
     * reads entries only through JSON conversion and never as T.
     */
    public List<T> dataList;
    public int totolCount;//总条数;
    List<FocusPic> page_data;
    /**
     * Row kinds: 2 is a single-column card for an item with no video and 4 for one with exactly
     * one video. 22 and 44 are the same cards stretched across all columns, and 5 is a section
     * title row.
     */
    static final int TYPE_2 = 2;
    static final int TYPE_22 = 22;
    static final int TYPE_4 = 4;
    static final int TYPE_44 = 44;
    static final int TYPE_5 = 5;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Index in dataList of each section's title row, or -1 when the bean lacks that section;
     * getItemViewType compares positions against these.
     */
    int wxtj = -1;
    int wxsp = -1;
    int ywym = -1;
    int ymbt = -1;
    int sfzp = -1;
    int ltys = -1;
    int ymwc = -1;
    int sgls = -1;
    public YiShuKuAdapter(Context mContext, StaggeredGridLayoutManager staggeredGridLayoutManager) {
        // Both lists start empty, so getItemCount is 0, or 1 with a header view, until
        // setYiShuBean fills dataList.
        this.totolCount = totolCount;
        this.staggeredGridLayoutManager = staggeredGridLayoutManager;
        page_data = new ArrayList<>();
        dataList = new ArrayList<>();
        layoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }

    /**
     * Rebuilds dataList in a fixed section order. Each non-null zone adds a header row and then
     * its items. A header's index is taken as dataList.size() before the header is added.
     * For example, 5 picture items make the list 6 long, so wxsp = 6.
     */
    public void setYiShuBean(YiShuKuBean bean) {
        dataList.clear();
        // Resetting first keeps a section that vanished since the last call from keeping a stale
        // index that would still match a position.
        wxtj = wxsp = ywym = ymbt = sfzp = ltys = ymwc = sgls = -1;
        if (bean.getWxtjZone() != null) {
            wxtj = 0;
            // Title rows are single-quoted JSON text that fastjson parses. The empty videoList
            // keeps getJSONArray("videoList") usable when getItemViewType parses the row, and
            // 'index' is what the More button later passes to SubjectCodeQueryUtil.getBlock.
            dataList.add((T) "{'title':'文献图集','videoList':[],'index':'wxtj_index'}");
            List<T> data = (List<T>) bean.getWxtjZone();
            dataList.addAll(data);
        }
        if (bean.getWxspZone() != null) {
            wxsp = dataList.size();
            dataList.add((T) "{'title':'文献视频','videoList':[],'index':'wxsp_index'}");
            // Only the first three videos are added: a zone of 5 adds items 0, 1 and 2, then
            // breaks.
            for (int i = 0; i < bean.getWxspZone().size(); i++) {
                if (i<3) {
                    dataList.add((T) bean.getWxspZone().get(i));
                }else {
                    break;
                }
            }
        }

        if (bean.getYmymZone() != null) {
            ywym = dataList.size();
            dataList.add((T) "{'title':'阳明法帖','videoList':[],'index':'ywym_index'}");
            dataList.addAll((Collection<? extends T>) bean.getYmymZone());
        }
        if (bean.getYmbtZone() != null) {
            ymbt = dataList.size();
            dataList.add((T) "{'title':'阳明碑拓','videoList':[],'index':'ymbt_index'}");
            dataList.addAll((Collection<? extends T>) bean.getYmbtZone());
        }

        if (bean.getSfzpZone() != null) {
            sfzp = dataList.size();
            dataList.add((T) "{'title':'书法大赛','videoList':[],'index':'sfzp_index'}");
            dataList.addAll((Collection<? extends T>) bean.getSfzpZone());
        }
        if (bean.getSglsZone() != null) {
            sgls = dataList.size();
            dataList.add((T) "{'title':'诗歌朗诵','videoList':[],'index':'sgls_index'}");
            dataList.addAll((Collection<? extends T>) bean.getSglsZone());
            // All poem items are added and then trimmed from the end. This section is last in the
            // list at this point, so only its own items go. With 7 items the loop runs for 7, 6
            // and 5, removing 3 and leaving 4.
            int sgll = bean.getSglsZone().size();
            int sglj = sgll;
            while (sglj>4){
                dataList.remove(dataList.size() - 1);
                sglj--;
            }
        }
        if (bean.getLtysZone() != null) {
            ltys = dataList.size();
            dataList.add((T) "{'title':'乐童艺术','videoList':[],'index':'ltys_index'}");
            dataList.addAll((Collection<? extends T>) bean.getLtysZone());
        }
        if (bean.getYmwcZone() != null) {
            ymwc = dataList.size();
            dataList.add((T) "{'title':'阳明文创','videoList':[],'index':'ymwc_index'}");
            dataList.addAll((Collection<? extends T>) bean.getYmwcZone());
            // Same trimming with a limit of 3: a zone of 5 loses its last 2 entries.
            int all = bean.getYmwcZone().size();
            int i =all;
            while (i>3){
                dataList.remove(dataList.size() - 1);
                i--;
            }
        }
    }

    /**
     * Only replaces the banner source; the banner shows it the next time the header row is bound.
     */
    public void setFocusImages(BaikeBean bean) {
        page_data = bean.getFocusPic();
    }

    /**
     * Multiplies dp by the display density and truncates: at density 2.0, 10.5dp gives 21px, and
     * at 1.5, 3dp gives 4px (4.5 cut down).
     */
    private int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header row reuses the view given to setHeaderView instead of inflating one.
        if (viewType == TYPE_HEADER) return new CircleViewHolder(mHeaderView);
        MyViewHolder holder;
        // TYPE_2 falls through to the shared return below and keeps normal single-column params.
        if (viewType == TYPE_2) {
            View view = layoutInflater.inflate(R.layout.lyitem_yishuku11, parent, false);
            holder = new MyViewHolder(view);
        } else if (viewType == TYPE_4) {
            View view = layoutInflater.inflate(R.layout.lyitem_yishuku33, parent, false);
            return new VideoHolder1(view);
        } else if (viewType == TYPE_22) {
            View view = layoutInflater.inflate(R.layout.lyitem_yishuku1, parent, false);
            // Inflating against parent gives the view params generated by the RecyclerView, which
            // with a staggered grid are StaggeredGridLayoutManager.LayoutParams; full span makes
            // the row cross every column.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            layoutParams.setFullSpan(true);
            return new MyViewHolder(view);
        } else if (viewType == TYPE_44) {
            View view = layoutInflater.inflate(R.layout.lyitem_yishuku3, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            layoutParams.setFullSpan(true);
            return new VideoHolder1(view);
        } else if (viewType == TYPE_5) {
            View view = layoutInflater.inflate(R.layout.lyitem_yishuku5, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            layoutParams.setFullSpan(true);
            return new HeadHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.lyitem_yishuku3, parent, false);
            holder = new VideoHolder1(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final YiShuKuAdapter.MyViewHolder viewHolder, int position1) {
        // The header has no dataList entry, so it must return before the position is mapped into
        // dataList.
        if (viewHolder.getItemViewType() == TYPE_HEADER) {
            setBanner(page_data, (CircleViewHolder) viewHolder);
            return;
        }
        // Shifts the adapter position back by one when a header view exists, so it indexes
        // dataList.
        final int position = getRealPosition(viewHolder);
        dataList.get(position);
        // Both kinds of entry are read the same way: the item is turned into JSON text and parsed
        // back into a JSONObject.
        final JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSON(dataList.get(position)).toString());
        int type = viewHolder.getItemViewType();
        switch (type) {
            case TYPE_HEADER:
                setBanner(page_data, (CircleViewHolder) viewHolder);
                break;
            case TYPE_2:
                viewHolder.title.setText(jsonObject.getString("title"));
                GlideApp.with(mContext).load( jsonObject.getString("titleImage")).
                        placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).into(viewHolder.image);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", jsonObject.getString("htmlUrl"));
                        mContext.startActivity(intent);
                    }
                });
                break;
            case TYPE_4:
                VideoHolder1 videoHolder = (VideoHolder1) viewHolder;
                // getItemViewType picks TYPE_4 and TYPE_44 only when videoList has exactly one
                // entry, so for rows it typed this check passes. The card shows titleImage, not
                // the video's cover.
                if (jsonObject.getJSONArray("videoList").size() > 0) {
                    videoHolder.title.setText(jsonObject.getString("title"));
                    JSONObject jsonObject1 = JSONObject.parseObject(jsonObject.getJSONArray("videoList").get(0).toString());
                    String imageRL = jsonObject1.getString("cover_image");
                    String jsonUrl = jsonObject.getString("titleImage");
                    videoHolder.layout.getLayoutParams();

                    GlideApp.with(mContext).load(jsonUrl).
                            placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).into(viewHolder.image);


                }
                ((VideoHolder1) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", jsonObject.getString("htmlUrl"));
                        mContext.startActivity(intent);
                    }
                });
                break;
            case TYPE_22:
                viewHolder.title.setText(jsonObject.getString("title"));
                GlideApp.with(mContext).load( jsonObject.getString("titleImage")).
                        placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).into(viewHolder.image);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", jsonObject.getString("htmlUrl"));
                        mContext.startActivity(intent);
                    }
                });
                break;

            case TYPE_44:
                videoHolder = (VideoHolder1) viewHolder;
                if (jsonObject.getJSONArray("videoList").size() > 0) {
                    videoHolder.title.setText(jsonObject.getString("title"));
                    JSONObject jsonObject1 = JSONObject.parseObject(jsonObject.getJSONArray("videoList").get(0).toString());
                    String imageRL = jsonObject1.getString("cover_image");
                    String jsonUrl = jsonObject.getString("titleImage");
                    videoHolder.layout.getLayoutParams();
                    GlideApp.with(mContext).load(jsonUrl).
                            placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).into(videoHolder.image);

                }
                ((VideoHolder1) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", jsonObject.getString("htmlUrl"));
                        mContext.startActivity(intent);
                    }
                });
                break;
            // Section title row: its title and index come from the strings built in setYiShuBean.
            case TYPE_5:
                HeadHolder headHolder = (HeadHolder) viewHolder;
                headHolder.title.setText(jsonObject.getString("title"));
                headHolder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the 阳明文创 section's More button sends the com.ym.changmain
                        // broadcast; every other section opens a web page.
                        if (jsonObject.getString("title").equals("阳明文创")){
                            Intent intent1 = new Intent();
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.setAction("com.ym.changmain");
                            intent1.putExtra("code", "dianji");
                            mContext.sendBroadcast(intent1);
                        }else {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            // The row's 'index' (for example 'wxsp_index' for 文献视频) is looked up
                            // to a block code, which is appended to the static URL before
                            // LocalConstants.getMode processes it.
                            String blockCode=SubjectCodeQueryUtil.getBlock(mContext,jsonObject.getString("index"));
                            intent.putExtra("url", LocalConstants.getMode(UrlUtil.getStaticUrl(mContext) + blockCode));
                            intent.putExtra("titleName", jsonObject.getString("title"));
                            intent.putExtra("showTitle", jsonObject.getString("title"));
                            mContext.startActivity(intent);
                        }

                    }
                });
                break;

        }

    }

    /**
     * Maps a two-digit category code to its label; any code not listed, such as "13", keeps the
     * default 阳明百科. A null code throws NullPointerException, as a switch on a String does.
     */
    String getType(String type) {
        String typeStr = "阳明百科";
        switch (type) {
            case "01":
                typeStr = "祖先亲属";
                break;

            case "02":
                typeStr = "事迹传说";
                break;
            case "03":
                typeStr = "阳明遗迹";
                break;
            case "04":
                typeStr = "学术思想";
                break;
            case "05":
                typeStr = "典籍文献";
                break;
            case "06":
                typeStr = "王门后学";
                break;
            case "07":
                typeStr = "王学流传";
                break;
            case "08":
                typeStr = "近现代著作";
                break;
            case "09":
                typeStr = "研究机构";
                break;
            case "10":
                typeStr = "研究学者";
                break;
            case "11":
                typeStr = "讲学圣地";
                break;
            case "12":
                typeStr = "经典名篇";
                break;
        }
        return typeStr;
    }

    /**
     * Each call builds fresh BannerItems from the FocusPic list, then restarts the banner with
     * them. The local dataList hides the adapter field of the same name.
     */
    private void setBanner(List<FocusPic> listData, CircleViewHolder viewHolder) {
        //初始化数据
        List<BannerItem> dataList = new ArrayList<BannerItem>();
        for (int i = 0; i < listData.size(); i++) {
            FocusPic itemData = listData.get(i);
            BannerItem bannerItem = new BannerItem();
            bannerItem.image = itemData.getTitleImage();
            bannerItem.title = itemData.getTitle();
            bannerItem.shortTitle = itemData.getShortTitle();
            bannerItem.id = itemData.getId();
            bannerItem.sourceId = itemData.getSourceId();
            bannerItem.listType = itemData.getListType();
            bannerItem.url = itemData.getJsonUrl();
            bannerItem.htmlUrl = itemData.getHtmlUrl();
            bannerItem.imageList = (ArrayList<String>) itemData.getImages();
            // Stores the image count as text, for example "3" for three images.
            bannerItem.imageCount = String.valueOf(itemData.getImages().size());
            bannerItem.videoType = itemData.getVideoType();
            bannerItem.videoUrl = itemData.getVideoUrl();
            dataList.add(bannerItem);
        }

        //给BannerView传递子类View的实现
        viewHolder.mBanner.setViewFactory(new BannerViewFactory());

        viewHolder.mBanner.setDataList(dataList);
        viewHolder.mBanner.start();
    }

    /**
     * findViewById returns null for ids a layout lacks, so on a given holder some of these fields
     * may be null. The private fields are still reachable from the outer adapter because it
     * encloses this class.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView image;
        private ImageView state;
        LinearLayout head_yiShu_Ly;
        TextView head_yiShu_tx;

        MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.zhibo_title);
            image = itemView.findViewById(R.id.zhibo_image);
            head_yiShu_Ly = itemView.findViewById(R.id.head_yiShu_Ly);
            head_yiShu_tx = itemView.findViewById(R.id.head_yiShu_tx);
        }
    }

    /**
     * Adds a video player found by R.id.videoplayer; its title field hides MyViewHolder's private
     * one but is found by the same id.
     */
    class VideoHolder extends MyViewHolder {
        private JZVideoPlayerStandard jzVideoPlayer;
        LinearLayout head_yiShu_Ly;
        TextView head_yiShu_tx;
        TextView title;

        VideoHolder(View itemView) {
            super(itemView);
            jzVideoPlayer = (JZVideoPlayerStandard) itemView.findViewById(R.id.videoplayer);
            head_yiShu_Ly = itemView.findViewById(R.id.head_yiShu_Ly);
            head_yiShu_tx = itemView.findViewById(R.id.head_yiShu_tx);
            title = (TextView) itemView.findViewById(R.id.zhibo_title);
        }
    }

    class VideoHolder1 extends MyViewHolder {
        /**
         * Looked up by the same id as MyViewHolder's image, so viewHolder.image and
         * videoHolder.image in onBindViewHolder point to the same view.
         */
        private ImageView image;
        TextView title;
        LinearLayout layout;
        LinearLayout head_yiShu_Ly;
        TextView head_yiShu_tx;

        VideoHolder1(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            head_yiShu_Ly = itemView.findViewById(R.id.head_yiShu_Ly);
            head_yiShu_tx = itemView.findViewById(R.id.head_yiShu_tx);
            title = itemView.findViewById(R.id.zhibo_title);
            image = itemView.findViewById(R.id.zhibo_image);
        }
    }

    /**
     * title here comes from head_yiShu_tx, not zhibo_title, so TYPE_5 binding must go through
     * headHolder.title rather than the parent field.
     */
    class HeadHolder extends MyViewHolder {
        TextView title;
        ImageView more;

        HeadHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.head_yiShu_tx);
            more = itemView.findViewById(R.id.more);
        }
    }

    /**
     * Flat copy of one FocusPic for the banner; toString returns only the title.
     */
    static public class BannerItem {
        public String title;
        public String shortTitle;
        public String image;
        public String id;
        public String sourceId;
        public String listType;
        public String url;
        public String htmlUrl;
        public ArrayList<String> imageList;
        public String imageCount;
        public String videoType;
        public String videoUrl;

        public String toString() {
            return title;
        }
    }

    //对应的ViewFactory
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {
        @Override
        public View create(final BannerItem itemData, int position, ViewGroup container) {
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            String url = itemData.url;
            String listType = itemData.listType;
            String id = itemData.id;
            String title = null;
            // shortTitle wins when it is non-empty; otherwise a non-empty title is used, and with
            // neither, title stays null.
            if (itemData.shortTitle != null && !itemData.shortTitle.equals("")) {
                title = itemData.shortTitle;
            } else if (itemData.title != null && !itemData.title.equals("")) {
                title = itemData.title;
            }
            String imageUrl = itemData.image;
            if (!imageUrl.startsWith("http")) {
                imageUrl = "" + itemData.image;
            }
            // In no-picture reading mode the default image is shown and nothing is loaded from the
            // network.
            if (ReadNoPicMode.isReadNoPicMode(mContext)) {
                view.setImageResource(R.mipmap.banner_default);
            } else {

                GlideApp.with(mContext)
                        .load(imageUrl)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .centerCrop().into(view);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", itemData.htmlUrl);
                    mContext.startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Wraps the view given to setHeaderView, which must contain R.id.bannerView for setBanner to
     * work.
     */
    class CircleViewHolder extends MyViewHolder {
        BannerView mBanner;

        CircleViewHolder(View itemView) {
            super(itemView);
            mBanner = (BannerView) itemView.findViewById(R.id.bannerView);
        }
    }


    /**
     * 0 does not clash with the section row kinds 2, 4, 5, 22 and 44.
     */
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;  //说明是不带有header和footer的
    private View mHeaderView;

    /**
     * notifyItemInserted(0) tells the RecyclerView that every existing row moved down by one.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && null != mHeaderView) {
            return TYPE_HEADER;
        }
        if (null != mHeaderView) {
            // From here position indexes dataList, matching the indexes recorded by setYiShuBean.
            position--;
        }
        int ce = 0;
        dataList.get(position);
        JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSON(dataList.get(position)).toString());
        // The first item after the 文献图集, 文献视频 and 阳明文创 titles is drawn full width. A missing
        // section keeps -1, so its +1 test matches position 0, but position 0 is always a title
        // row and is caught by the TYPE_5 check below first.
        if (position== wxtj + 1 || position == wxsp + 1 || position == ymwc + 1) {
            ce = 1;
        } else {
            ce = 0;
        }
        // Title rows are checked before the videoList switch, so they are always TYPE_5.
        if (position==wxtj ||position ==wxsp || position == ywym || position == ymbt || position == sfzp
                || position == ltys || position == ymwc || position == sgls) {
            return TYPE_5;
        }
        // With a header view at index 4, an item at index 5 with one video gives 44, and one with
        // none gives 22.
        switch (jsonObject.getJSONArray("videoList").size()) {
            case 0:
                if (ce == 1) {
                    return 22;
                }
                return TYPE_2;
            case 1:
                if (ce == 1) {
                    return 44;
                }
                return TYPE_4;
            // Two or more videos fall back to the single-column no-video card.
            default:
                return TYPE_2;


        }
    }

    //自定义一个返回真正的position的方法:recyclerviewholder本身有getPosition()方法,不会是真实的位置,需显示进行维护.注意区分
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Uses the layout position, which counts the header row, and subtracts one for it when
        // present; with a header, layout position 3 maps to dataList index 2.
        int position = holder.getLayoutPosition();
        return null == mHeaderView ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // The header row adds one to the count, matching the shift done in getItemViewType and
        // getRealPosition.
        return mHeaderView == null ? dataList.size() : dataList.size() + 1;
    }

}
