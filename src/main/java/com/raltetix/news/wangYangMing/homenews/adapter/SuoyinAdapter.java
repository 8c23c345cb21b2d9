/*
 * Binds a list of search result records into a RecyclerView, with an optional header view at
 * position 0 that shifts every data index by one. Each row's labels, and which extra text fields
 * are shown, depend on the record's classification string. A collect icon reflects the record's
 * isCollect flag. Tapping that icon checks the network and then the login token, and either sends
 * a collect or cancel request through collectNews or opens the login screen. Data arrives through
 * setSuoYinBean, which swaps the list reference without notifying the adapter.
 */
package com.raltetix.news.wangYangMing.homenews.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.CollectionStoryModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.messageevent.MessageEvent;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.ReadNoPicMode;
import com.raltetix.news.wangYangMing.homenews.fragment.DongtaiFragment;
import com.raltetix.news.wangYangMing.homenews.model.suoyin.Page_data;
import com.raltetix.news.wangYangMing.homenews.model.suoyin.SuoYinBean;
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.Age;
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.BookPropBean;
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.Catalog;
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.ClassName;
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.Language;
import com.raltetix.news.widget.bannerView.BannerView;
import com.jpush.ExampleUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SuoyinAdapter extends RecyclerView.Adapter<SuoyinAdapter.MyViewHolder> {

    /**
     * Backing rows. The list starts empty, so getItemCount is 0 (or 1 with a header) until
     * setSuoYinBean replaces it wholesale; rows are never appended.
     */
    public List<Page_data> dataList;
    List<Page_data> page_data = new ArrayList<>();
    List<Language> languages;
    List<Catalog> catalogs;
    List<Age> ages;
    List<ClassName> classNames;
    String className;

    private LayoutInflater layoutInflater;
    private Context mContext;
    public int totolCount;
    /**
     * Optional header. When non-null it occupies adapter position 0, and getItemViewType,
     * getRealPosition and getItemCount all shift by one to account for it.
     */
    private View mHeaderView;

    /**
     * View type codes from getItemViewType. onCreateViewHolder compares only against TYPE_HEADER,
     * so any other value gets a normal row.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_HEADER = 0;

    public SuoyinAdapter(Context context) {
        this.dataList = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public void setSuoYinBean(SuoYinBean bean) {
        // Keeps the nested page_data list as the row source. No notify call is made here, so the
        // caller has to refresh the adapter before the RecyclerView redraws.
        this.dataList = bean.getData().getResult().getPage_data();
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setBookPropBean(BookPropBean bookPropBean) {
        languages = bookPropBean.getSouyin().getLanguage();
        catalogs = bookPropBean.getSouyin().getCatalog();
        ages = bookPropBean.getSouyin().getAge();
        classNames = bookPropBean.getSouyin().getClassName();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the view passed to setHeaderView instead of inflating a layout.
        // Its MyViewHolder lookups run on that view too, but onBindViewHolder never touches them
        // for the header.
        if (viewType == TYPE_HEADER)
            return new CircleViewHolder(mHeaderView);
        View view = layoutInflater.inflate(R.layout.lyitem_suoyin, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Sends the given action for the story id with the current token. On success only
     * MessageEvent("mainactivity", "refresh") is posted to EventBus, and this adapter's isCollect
     * flag and icon stay as they are. On failure the status message is shown.
     */
    private void collectNews(String id, final ImageView imageView, String action) {
        final CollectionStoryModel model = new CollectionStoryModel();
        // The token is read again when the request is built; the click handler calls this only
        // after finding a non-empty token.
        model.token = BaseApp.getToken();
        model.story_id = id;
        Commrequest.suoyinCollection(mContext, action, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int get) {
                EventBus.getDefault().post(new MessageEvent("mainactivity", "refresh"));
            }

            @Override
            public void onFailure(BaseJsonBean result, String statusMsg) {
                ToastUtils.showShort(mContext, statusMsg);
            }
        });
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Header rows carry no record, so binding stops here.
        if (getItemViewType(position) == TYPE_HEADER) return;
        // Converts the layout position to a dataList index; with a header, layout position 3 maps
        // to index 2. The click listener below captures this index, so a tap uses the value from
        // the latest bind.
        final int pos = getRealPosition(holder);

        holder.timing.setText(dataList.get(pos).getTitle());
        // Each branch sets the labels for one classification and shows or hides qikan, yema,
        // didian and bianzhe to match. A classification matching none of the six values leaves
        // those views as a previous bind set them, since holders are recycled. A null
        // classification makes equals throw.
        if (dataList.get(pos).getClassfication().equals("ancientBooks")) {//古籍
            holder.nianqi.setText("版本：" + dataList.get(pos).getPressDate());
            holder.zuozhe.setText("责任者：" + dataList.get(pos).getAuthor());
            holder.qikan.setVisibility(View.GONE);
            holder.yema.setVisibility(View.GONE);
            holder.didian.setVisibility(View.GONE);
            holder.bianzhe.setVisibility(View.GONE);

        } else if (dataList.get(pos).getClassfication().equals("work")) {
            holder.nianqi.setText("版本：" + dataList.get(pos).getPressDate());//版本
            holder.zuozhe.setText("责任者：" + dataList.get(pos).getAuthor());
            holder.didian.setVisibility(View.VISIBLE);
            holder.didian.setText("出版地点：出版者：" + dataList.get(pos).getPress());
            // This replaces the text set on nianqi two lines up, so for this classification nianqi
            // ends up showing the year followed by 年.
            holder.nianqi.setText("出版时间：" + dataList.get(pos).getYear() + "年");
            holder.bianzhe.setVisibility(View.GONE);
            holder.qikan.setVisibility(View.GONE);
            holder.yema.setVisibility(View.GONE);


        } else if (dataList.get(pos).getClassfication().equals("periodical")) {
            holder.zuozhe.setText("责任者：" + dataList.get(pos).getAuthor());
            holder.didian.setVisibility(View.GONE);
            holder.qikan.setVisibility(View.VISIBLE);
            holder.qikan.setText("期刊名：" + dataList.get(pos).getPress());
            holder.nianqi.setText("年期：" + dataList.get(pos).getPressDate());
            holder.yema.setVisibility(View.VISIBLE);
            holder.yema.setText("页码：" + dataList.get(pos).getPage());
            holder.bianzhe.setVisibility(View.GONE);

        } else if (dataList.get(pos).getClassfication().equals("degree")) {//论文
            holder.zuozhe.setText("责任者：" + dataList.get(pos).getAuthor());
            holder.qikan.setVisibility(View.VISIBLE);
            holder.qikan.setText("论文性质：" + dataList.get(pos).getProperty());
            holder.didian.setVisibility(View.VISIBLE);
            holder.didian.setText("学校：" + dataList.get(pos).getPress());
            holder.nianqi.setText("发表时间：" + dataList.get(pos).getPressDate());
            holder.yema.setVisibility(View.GONE);
            holder.bianzhe.setVisibility(View.GONE);

        } else if (dataList.get(pos).getClassfication().equals("journal")) {
            holder.zuozhe.setText("责任者：" + dataList.get(pos).getAuthor());
            holder.qikan.setVisibility(View.VISIBLE);
            holder.qikan.setText("报刊名称：" + dataList.get(pos).getPress());
            holder.didian.setVisibility(View.GONE);
            holder.nianqi.setText("刊发时间：" + dataList.get(pos).getPressDate());
            holder.yema.setVisibility(View.VISIBLE);
            holder.yema.setText("版次：" + dataList.get(pos).getVersion());
            holder.bianzhe.setVisibility(View.GONE);

        } else if (dataList.get(pos).getClassfication().equals("separateOut")) {
            // This is the only branch that makes all four optional views visible, including
            // bianzhe for the original editor.
            holder.zuozhe.setText("责任者：" + dataList.get(pos).getAuthor());
            holder.qikan.setVisibility(View.VISIBLE);
            holder.qikan.setText("原著题名：" + dataList.get(pos).getOriginalTitle());
            holder.bianzhe.setVisibility(View.VISIBLE);
            holder.bianzhe.setText("编者：" + dataList.get(pos).getOriginalAuthor());
            holder.didian.setVisibility(View.VISIBLE);
            holder.didian.setText("出版地点：出版者：" + dataList.get(pos).getPress());
            holder.nianqi.setText("出版时间：" + dataList.get(pos).getPressDate());
            holder.yema.setVisibility(View.VISIBLE);
            holder.yema.setText("页码：" + dataList.get(pos).getPage());
        }

        // The icon is chosen from isCollect on every bind, so it changes only after the record is
        // updated and the row is rebound.
        if (dataList.get(pos).isCollect) {//已收藏
            holder.collection.setBackgroundResource(R.mipmap.collect_shi);
        } else {
            holder.collection.setBackgroundResource(R.mipmap.collect_kong);
        }
        holder.collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before login, so an offline user sees the no-network
                // toast even when signed out.
                if (!NetWorkUtil.isNetworkAvailable(mContext)) {
                    ToastUtils.showShort(mContext, mContext.getResources().getString(R.string.no_net));
                } else {
                    // A null or empty token counts as logged out and opens the login screen
                    // instead of sending a request.
                    if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {//已经登录
                        // The action name is picked from the current isCollect: cancel when
                        // already collected, collect otherwise.
                        if (dataList.get(pos).isCollect) {//已收藏-取消收藏
                            collectNews(dataList.get(pos).getId(), holder.collection, "cancel_collection_story");
                        } else {
                            collectNews(dataList.get(pos).getId(), holder.collection, "collection_story");
                        }
                    } else {
                        Intent intent = new Intent(mContext, UserLoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    private void setBanner(List<Page_data> newslist, final CircleViewHolder holder) {
        final ArrayList<DongtaiFragment.BannerItem> resourceId = new ArrayList<DongtaiFragment.BannerItem>();

    }

    public static class BannerItem {
        public String id;
        public String image;
        public String url;
        public String shortTitle;
        public String listType;
        public String title;
        public String imageCount;
        public ArrayList<String> imageList;
        public String videoType;
        public String videoUrl;
        public String sourceId;

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * Builds one ImageView per banner item for BannerView. In no-picture mode it shows the bundled
     * default banner and loads nothing. Otherwise Glide loads the item image with centerCrop and
     * shows the same default image while loading and on error.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<DongtaiFragment.BannerItem> {
        @Override
        public View create(DongtaiFragment.BannerItem item, int position, ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String url = item.url;
            String listType = item.listType;
            String id = item.id;
            String shortTitle;
            if (item.shortTitle != null && !item.shortTitle.equals(""))
                shortTitle = item.shortTitle;
            else if (item.title != null && !item.title.equals(""))
                shortTitle = item.title;
            String bannerImage = item.image;
            if (!bannerImage.startsWith("http")) {
                bannerImage = "" + item.image;
            }
            if (ReadNoPicMode.isReadNoPicMode(mContext)) {
                imageView.setImageResource(R.mipmap.banner_default);
            } else {
                GlideApp.with(mContext)
                        .load(bannerImage)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .centerCrop()
                        .into(imageView);
            }
            return imageView;
        }
    }

    /**
     * Stores the header and reports an insertion at position 0, so every existing data row moves
     * down one position.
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
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    /**
     * Maps a holder's layout position to its dataList index by subtracting the header slot when a
     * header is set. Without a header the two values are equal.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        final int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // One extra item for the header; for example, 5 records plus a header gives 6.
        return mHeaderView == null ? dataList.size() : dataList.size() + 1;
    }

    /**
     * 上报一次用户行为
     *
     * @param action  行为类型
     * @param data_id 相关数据 id
     */
    private void startNews(String action, String data_id) {
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = action;
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(mContext);
        // Logged-in users are identified by token. Otherwise the user_id saved in
        // SharedPreferences is sent, or an empty string when none is stored.
        if (BaseApp.isLogin)
            collectAppActionModel.token = BaseApp.getToken();
        else {
            //不是登录 取SharedPreferences中的user_id
            String user_id = (String) SPUtils.get(mContext, "user_id", "");
            Log.i("ShareP_user_id2", user_id);
            if (user_id != null && !user_id.equals("")) {
                collectAppActionModel.user_id = user_id;
            } else {
                collectAppActionModel.user_id = "";
            }
        }
        collectAppActionModel.data_id = data_id;
        // Each call reports exactly one occurrence of the action.
        collectAppActionModel.count = "1";
        // Both callbacks are empty, so the outcome of the report is neither shown nor retried.
        Commrequest.collectAction(mContext, collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int get) {
            }

            @Override
            public void onFailure(BaseJsonBean result, String statusMsg) {
            }
        });
    }

    /**
     * Starts mClass with Content stored under the extra key given by title, plus the id under the
     * key "id".
     */
    private void Goto(String title, String Content, String id, Class mClass) {
        Intent intent = new Intent(mContext, mClass);
        intent.putExtra(title, Content);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    /**
     * Works like the other Goto, and also passes endJsonUrl under the key "endJsonUrl".
     */
    private void Goto(String title, String Content, String endJsonUrl, String id, Class mClass) {
        Intent intent = new Intent(mContext, mClass);
        intent.putExtra(title, Content);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    class CircleViewHolder extends MyViewHolder {
        BannerView mBanner;

        CircleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of one lyitem_suoyin row. timing shows the title; the other text views carry
     * classification-dependent fields and are shown or hidden on each bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView timing, qikan, zuozhe, nianqi, yema, didian, bianzhe;
        private EditText content;
        private TextView sousuo;
        private ImageView collection;

        MyViewHolder(View view) {
            super(view);
            timing = view.findViewById(R.id.timing);
            qikan = view.findViewById(R.id.qikan);
            zuozhe = view.findViewById(R.id.zuozhe);
            nianqi = view.findViewById(R.id.nianqi);
            yema = view.findViewById(R.id.yema);
            collection = view.findViewById(R.id.img_collection);
            didian = view.findViewById(R.id.didian);
            bianzhe = view.findViewById(R.id.bianzhe);
        }
    }

}
