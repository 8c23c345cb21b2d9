/*
 * Feeds a RecyclerView with full-text document entries, optionally preceded by a single header
 * view that sits at adapter position 0. setQuanWenBean swaps in the entry list taken from the
 * bean's data result, and setClassNames supplies the code-to-name table used for each row's type
 * label. setHeaderView inserts the header, and row binding then goes through getRealPosition so
 * the header offset is removed before dataList is indexed. Tapping a row checks login and a cached
 * per-user reading flag before opening the entry's HTML address in WebActivity. The remaining
 * helpers turn page data into banner items and build navigation intents or click-collection
 * requests.
 */
package com.raltetix.news.wangYangMing.homenews.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.ReadNoPicMode;
import com.raltetix.news.wangYangMing.homenews.fragment.DongtaiFragment;
import com.raltetix.news.wangYangMing.homenews.model.quanwen.Page_data;
import com.raltetix.news.wangYangMing.homenews.model.quanwen.QuanwenBean;
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.ClassName;
import com.raltetix.news.widget.bannerView.BannerView;
import com.alibaba.fastjson.JSONObject;
import com.jpush.ExampleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全文的适配器
 */

public class QuanwenAdapter extends RecyclerView.Adapter<QuanwenAdapter.MyViewHolder>{
    /**
     * Returned by getItemViewType for position 0 when a header is set; onCreateViewHolder then
     * wraps mHeaderView instead of inflating a row layout.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private View mHeaderView;
    private LayoutInflater layoutInflater;
    private Context mContext;
    public int totolCount;
    List<Page_data> page_data = new ArrayList<>();
    /**
     * Rows are read from this list by getItemCount and onBindViewHolder; setQuanWenBean replaces
     * the reference rather than copying into it.
     */
    public List<Page_data> dataList = new ArrayList<>();
    List<ClassName> classNames;
    /**
     * The bean's getData().getResult() chain must be non-null. No notify call is made here, so the
     * caller has to refresh the adapter after swapping the data.
     */
    public void setQuanWenBean(QuanwenBean quanWenBean) {
        this.page_data.clear();
        this.dataList = quanWenBean.getData().getResult().getPage_data();
    }
    public void setClassNames(List<ClassName> classNames){
        this.classNames = classNames;
    }
    public QuanwenAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the view given to setHeaderView, so setHeaderView must run
        // before position 0 is bound.
        if (viewType == TYPE_HEADER) return new CircleViewHolder(mHeaderView);

        View view = layoutInflater.inflate(R.layout.lyitem_quanwen, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Header rows get no binding; for other rows the index into dataList comes from
        // getRealPosition, which accounts for the header.
        if (viewType != TYPE_HEADER) {
            final int pos = getRealPosition(holder);
            holder.mingchen.setText(dataList.get(pos).getQuanwen_simpleTitleName());
            holder.zuozhe.setText("作者：" + dataList.get(pos).getQuanwen_simpleAuthorName());
            holder.laiyuan.setText("");

            // Linear search of the class table for a code equal to the entry's class id. For
            // example, class id "3" shows the name whose code is "3", and no match leaves the
            // label as "类型：" with nothing after it. The entry's class id must be non-null because
            // equals is called on it.
            if(classNames != null) {
                String classNameStr = "";
                for (int i = 0; i < classNames.size(); i++) {
                    if (dataList.get(pos).getQuanwen_classId().equals(classNames.get(i).getCode())) {
                        classNameStr = classNames.get(i).getName();
                        break;
                    }
                }
                holder.wenxianleixing.setText("类型：" + classNameStr);
            }else {
                holder.wenxianleixing.setText("类型：");
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!BaseApp.isLogin()){
                        ToastUtils.showShort(mContext, "你还没有登录，请先登录");
                        return;
                    }else {
                        // The cached login JSON must hold a userinfo object; readQuanwen equal to
                        // 0 blocks reading. When nothing is cached, the check is skipped and a
                        // logged-in user goes straight through.
                        String tb_login = (String) SPUtils.get(mContext, "TB_login", "");
                        if (tb_login != null && !tb_login.equals("")) {
                            JSONObject jsonObject = JSONObject.parseObject(tb_login);
                            Integer i = jsonObject.getJSONObject("userinfo").getIntValue("readQuanwen");
                            Log.d("bug", "i=" + i);
                            if (i == 0){
                                ToastUtils.showShort(mContext, "很抱歉，文献暂不能阅读");
                                return;
                            }
                        }
                    }
                    // pos was fixed when the row was bound, so the opened URL belongs to the entry
                    // shown at bind time.
                    Intent intent=new Intent(mContext,WebActivity.class);
                    intent.putExtra("url", dataList.get(pos).getHtmlUrl());
                    mContext.startActivity(intent);
                }
            });
        }
    }
    /**
     * setBanner
     */
    private void setBanner(List<Page_data> imgList, CircleViewHolder circleHolder) {
        // Copies each page entry into a DongtaiFragment.BannerItem. getImages() must be non-null
        // because its size becomes imageCount. The factory is set and the list handed over before
        // the banner is started.
        List<DongtaiFragment.BannerItem> lsBanner = new ArrayList<>();
        for (int i = 0; i < imgList.size(); i++) {
            Page_data item = imgList.get(i);
            DongtaiFragment.BannerItem model = new DongtaiFragment.BannerItem();
            model.image = item.getTitleImage();
            model.title = item.getTitle();
            model.shortTitle = item.getShortTitle();
            model.id = item.getId();
            model.sourceId = item.getSourceId();
            model.listType = item.getListType();
            model.url = item.getJsonUrl();
            model.imageList = (ArrayList) item.getImages();
            model.imageCount = String.valueOf(item.getImages().size());
            model.videoType = item.getVideoType();
            model.videoUrl = item.getVideoUrl();
            lsBanner.add(model);
        }
        circleHolder.mBanner.setViewFactory(new BannerViewFactory());
        circleHolder.mBanner.setDataList(lsBanner);
        circleHolder.mBanner.start();
    }
    public void setHeaderView(View headerView) {
        // Announces one inserted item at position 0, which matches getItemCount growing by one
        // once the header is non-null.
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        if (null != mHeaderView && position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * With a header, layout position 3 maps to dataList index 2; without one, positions and
     * indices are the same.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return null == mHeaderView ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header when present, so an empty dataList with a header still
        // yields one item.
        return null == mHeaderView?dataList.size():dataList.size()+1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView mingchen,zuozhe,laiyuan, wenxianleixing, kaishiyuedu;

        MyViewHolder(View view) {
            super(view);
            mingchen = (TextView) view.findViewById(R.id.mingchen);
            zuozhe = (TextView) view.findViewById(R.id.zuozhe);
            laiyuan = (TextView) view.findViewById(R.id.laiyuan);
            wenxianleixing = (TextView) view.findViewById(R.id.wenxianleixing);
            kaishiyuedu = (TextView) view.findViewById(R.id.kaishiyuedu);
        }
    }
    /**
     * Subclassing MyViewHolder lets the header share the adapter's holder type. Its constructor
     * still runs the row view lookups against the header view.
     */
    class CircleViewHolder extends QuanwenAdapter.MyViewHolder{
        BannerView mBanner;
        CircleViewHolder(View view){
            super(view);
        }
    }
    /**
     * 传递点当前点击的需要跳转的位置的key的值
     * @param key
     * @param value
     */
    private void Goto(String key, String value, String id,Class aClass) {
        Intent intent = new Intent(mContext, aClass);
        intent.putExtra(key, value);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }
    /**
     * 传递点当前点击的需要跳转的位置的key的值
     * @param key
     * @param value
     */
    private void Goto(String key, String value,String endJsonUrl, String id,Class aClass) {
        Intent intent = new Intent(mContext, aClass);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }
    /**
     * 新闻点击量,收集
     */
    private void startNews(String action, String data_id) {
        // Reports one action for data_id. A logged-in user is identified by token; otherwise by
        // the stored user_id, or an empty string when none is stored. The device id is always
        // attached. The server's reply is ignored in both callbacks.
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(mContext);
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(mContext, "user_id", "");
            Log.i("ShareP_user_id2", user_id);
            if (user_id != null && !user_id.equals("")) {
                model.user_id = user_id;
            } else {
                model.user_id = "";
            }
        }
        model.data_id = data_id;
        model.count = "1";
        Commrequest.collectAction(mContext, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int method) {
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String exception) {
            }
        });
    }
    /**
     * Plain holder of banner fields; toString returns the title so the item prints as its title.
     */
    public static class BannerItem {
        public String image;//图片地址
        public String listType;
        public String title;
        public String shortTitle;
        public String id;
        public String sourceId;
        public String url;
        public String videoType;
        public String videoUrl;
        public ArrayList<String> imageList;
        public String imageCount;

        @Override
        public String toString() {
            return title;
        }
    }
    public class BannerViewFactory implements BannerView.ViewFactory<DongtaiFragment.BannerItem> {
        @Override
        public View create(DongtaiFragment.BannerItem bannerItem, int position, ViewGroup container) {
            // Builds one banner page as a full-bleed ImageView from a DongtaiFragment.BannerItem;
            // image must be non-null because startsWith is called on it.
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            final String url = bannerItem.url;
            final String listType = bannerItem.listType;
            final String id = bannerItem.id;
            // Display title falls back from shortTitle to title, then to an empty string when both
            // are null or empty.
            final String shortTitle = (bannerItem.shortTitle != null && !bannerItem.shortTitle.equals("")) ?
                    bannerItem.shortTitle : bannerItem.title != null && !bannerItem.title.equals("") ? bannerItem.title : "";
            String imageUrl = "";
            if (bannerItem.image.startsWith("http")) {
                imageUrl = bannerItem.image;
            }else {
                imageUrl = "" + bannerItem.image;
            }
            // In no-picture mode only the bundled default is shown and no network load is made;
            // otherwise Glide shows the same default while loading and on error.
            if (ReadNoPicMode.isReadNoPicMode(mContext)) {
                iv.setImageResource(R.mipmap.banner_default);
            } else {
                GlideApp.with(mContext).load(imageUrl).placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).centerCrop().into(iv);
            }
            return iv;
        }
    }
}
