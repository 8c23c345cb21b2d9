/*
 * Shows one news column as a scrollable page and rebuilds all of its sections from a single JSON
 * response. `loadData` asks `Commrequest` for the column chosen by
 * `SubjectCodeQueryUtil.getDongTai`. The response is parsed by fastjson into the shared
 * `dongTaiBean` field, and message 1 is sent to `MyHandler`, which then calls the section setters
 * in a fixed order: Dianji list, Csg list, first video, expert pager, banner, three block lists
 * and Xiuxin list. The root view and the widget fields found in `initView` are kept across
 * `onCreateView` calls, so each setter first clears its container before adding new rows.
 * Pull-to-refresh repeats the same request, and the "more" icons send a broadcast instead of
 * opening a screen.
 */
package com.raltetix.news.wangYangMing.homenews.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.ReadNoPicMode;
import com.raltetix.news.wangYangMing.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.wangYangMing.homenews.adapter.MultipleItemQuickAdapter;
import com.raltetix.news.wangYangMing.homenews.model.dongtai.BlockPosition1;
import com.raltetix.news.wangYangMing.homenews.model.dongtai.BlockPosition2;
import com.raltetix.news.wangYangMing.homenews.model.dongtai.BlockPosition3;
import com.raltetix.news.wangYangMing.homenews.model.dongtai.Csg;
import com.raltetix.news.wangYangMing.homenews.model.dongtai.Dianji;
import com.raltetix.news.wangYangMing.homenews.model.dongtai.DongTaiBean;
import com.raltetix.news.wangYangMing.homenews.model.dongtai.Expert;
import com.raltetix.news.wangYangMing.homenews.model.dongtai.TopCarousel;
import com.raltetix.news.wangYangMing.homenews.model.dongtai.Video;
import com.raltetix.news.wangYangMing.homenews.model.dongtai.VideoList;
import com.raltetix.news.wangYangMing.homenews.model.dongtai.Xiuxin;
import com.raltetix.news.widget.WrapContentHeightViewPager;
import com.raltetix.news.widget.bannerView.BannerView;
import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.jpush.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DongtaiFragment extends BaseAppFragment implements View.OnClickListener {
    /**
     * Host context saved in onAttach; Glide, broadcasts, toasts and the handler's weak reference
     * all use it.
     */
    private Context context;
    /**
     * Holds one inflated page per expert page; the pager adapter reads it by position, and
     * setExpertData clears and refills it on every rebuild.
     */
    List<View> viewList = new ArrayList<View>();
    private WrapContentHeightViewPager viewPager;
    LinearLayout djLayout, csgLayout;
    BannerView mBanner;
    private View view1, view2, view3;
    private LinearLayout relativeLayout;
    private MultipleItemQuickAdapter adapter;
    private RecyclerView recyclerview;
    private List<String> dataList = null;
    /**
     * Number of expert pages; the value 3 is replaced by setExpertData before the pager or dot
     * logic reads it.
     */
    int pageNum = 3;
    /**
     * Running counter passed to initListViews; it grows by one per page built and is never reset.
     */
    int count = 1;
    /**
     * Index of the expert page last selected, written by pageChangeListener.
     */
    int positionNow = 0;
    private LinearLayout LyBlock1, LyBlock2, LyBlock3;
    private LinearLayout SPLayout, XiuXinLayout;
    private boolean isDragPage;
    private boolean isLastPage;
    private JZVideoPlayerStandard jzVideoPlayer;
    private TextView SPTitle;
    private ImageView djmore, zjmore, csgmore, xxmore;
    /**
     * Last parsed response; written by the network callback and read by every section setter that
     * MyHandler runs.
     */
    DongTaiBean dongTaiBean;
    MyHandler handler;
    /**
     * Root view, inflated only once and reused when the fragment view is created again.
     */
    private View mVRoot;
    private SmartRefreshLayout refreshLayout;

    /**
     * Keeps the attached Context so later code can reach it without going through getActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the root and its widget fields only on the first call, but it creates a new handler
     * and starts a fresh load on every call. The handler must exist before loadData, because the
     * response callback posts to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mVRoot == null) {
            mVRoot = inflater.inflate(R.layout.fragment_dongtai, null);
            initData();
            initView(mVRoot, inflater, container);
        }
        // A view can have only one parent, so the cached root is detached from the container it
        // was last added to before it is returned again.
        ViewGroup parent = (ViewGroup) mVRoot.getParent();
        if (parent != null) {
            parent.removeView(mVRoot);
        }
        handler = new MyHandler(context);
        loadData();
        // Both loadData callbacks call finishRefresh on this field, so a pull or a direct load
        // always ends the refresh spinner, whether the request succeeds or fails.
        refreshLayout = (SmartRefreshLayout) mVRoot.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadData();
            }
        });
        // Only pull-to-refresh is used; the page has no load-more paging.
        refreshLayout.setEnableLoadMore(false);
        return mVRoot;
    }

    /**
     * Requests the column data for the subject code. On success it parses `data.object` into
     * `dongTaiBean` and sends message 1. On failure it only logs, so the sections keep showing
     * what the last successful load drew.
     */
    void loadData() {
        String subjectCode = SubjectCodeQueryUtil.getDongTai(getActivity());
        Commrequest.getLanMuData(context, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean data, int flag) {
                Log.d("json=", data.object);
                dongTaiBean = JSON.parseObject(data.object, DongTaiBean.class);
                // UI building is deferred to MyHandler rather than done in the callback; the
                // handler delivers it on the looper of the thread that created it in onCreateView.
                handler.sendEmptyMessage(1);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(BaseJsonBean data, String error) {
                Log.d("json=", error);
                refreshLayout.finishRefresh();
            }
        }, subjectCode);

    }

    /**
     * Fills dataList with the nine strings "0" through "8".
     */
    private void initData() {
        dataList = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            dataList.add(String.valueOf(i));
        }
    }

    /**
     * Looks up every container and icon the section setters write into; it runs only with the
     * first inflation, and the fields then live as long as mVRoot.
     */
    void initView(View v, LayoutInflater inflater, ViewGroup container) {
        djLayout = (LinearLayout) v.findViewById(R.id.djLayout);
        csgLayout = (LinearLayout) v.findViewById(R.id.csgLayout);
        viewPager = (WrapContentHeightViewPager) v.findViewById(R.id.viewpager);
        relativeLayout = (LinearLayout) v.findViewById(R.id.ll_dots);
        mBanner = (BannerView) v.findViewById(R.id.bannerView);

        recyclerview = (RecyclerView) v.findViewById(R.id.recyclerview);

        LyBlock1 = (LinearLayout) v.findViewById(R.id.LyBlock1);
        LyBlock2 = (LinearLayout) v.findViewById(R.id.LyBlock2);
        LyBlock3 = (LinearLayout) v.findViewById(R.id.LyBlock3);


        // The four "more" icons all route to onClick on this fragment.
        djmore = (ImageView) v.findViewById(R.id.djmore);
        zjmore = (ImageView) v.findViewById(R.id.zjmore);
        csgmore= (ImageView) v.findViewById(R.id.csgmore);
        djmore.setOnClickListener(this);
        zjmore.setOnClickListener(this);
        csgmore.setOnClickListener(this);
        SPLayout = (LinearLayout) v.findViewById(R.id.SPLayout);
        SPTitle = (TextView) v.findViewById(R.id.zhibo_title);
        XiuXinLayout = (LinearLayout) v.findViewById(R.id.XiuXinLayout);
        xxmore = (ImageView) v.findViewById(R.id.xxmore);
        xxmore.setOnClickListener(this);

    }

    /**
     * One intent with the action "com.ym.change_position" is reused for every icon, with only the
     * "code" extra changing, for example "dianji" for djmore. A click on any other view id sends
     * nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.ym.change_position");
        switch (v.getId()) {
            case R.id.djmore:
                intent.putExtra("code", "dianji");
                context.sendBroadcast(intent);
                break;
            case R.id.zjmore:
                intent.putExtra("code", "zhuanjia");
                context.sendBroadcast(intent);
                break;
            case R.id.csgmore:
                intent.putExtra("code", "cangshuguan");
                context.sendBroadcast(intent);

                break;
            case R.id.xxmore:
                intent.putExtra("code", "xiuxin");
                context.sendBroadcast(intent);
                break;
        }
    }

    /**
     * Copies each TopCarousel into a BannerItem, keeping list order, then hands the list to the
     * banner and starts it. The local dataList hides the field of the same name.
     */
    private void setBanner(List<TopCarousel> topCarouselsList) {
        List<DongtaiFragment.BannerItem> dataList = new ArrayList<DongtaiFragment.BannerItem>();
        for (int i = 0; i < topCarouselsList.size(); i++) {
            TopCarousel bean = topCarouselsList.get(i);
            DongtaiFragment.BannerItem item = new DongtaiFragment.BannerItem();
            item.image = bean.getTitleImage();
            item.title = bean.getTitle();
            item.shortTitle = bean.getShortTitle();
            item.id = bean.getId();
            item.sourceId = bean.getSourceId();
            item.listType = bean.getListType();
            item.url = bean.getUrl();
            item.htmlUrl = bean.getHtmlUrl();
            item.imageList = (ArrayList<String>) bean.getImages();
            item.imageCount = bean.getImageCount();
            item.videoType = bean.getVideoType();
            item.videoUrl = bean.getVideoUrl();
            dataList.add(item);
        }

        // Banner pages are made by BannerViewFactory.create, one per BannerItem.
        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(dataList);

        mBanner.start();

    }

    /**
     * Turns one BannerItem into a full-bleed ImageView; tapping the image opens WebActivity with
     * the item's htmlUrl under the key "url".
     */
    public class BannerViewFactory implements BannerView.ViewFactory<DongtaiFragment.BannerItem> {

        @Override
        public View create(final DongtaiFragment.BannerItem bannerItem, int position, ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String url = bannerItem.url;
            String listType = bannerItem.listType;
            String id = bannerItem.id;
            String shortTitle;
            String title;
            String imgUrl;
            if (bannerItem.shortTitle != null && !bannerItem.shortTitle.equals("")) {
                shortTitle = bannerItem.shortTitle;
            } else if (bannerItem.title != null && !bannerItem.title.equals("")) {
                title = bannerItem.title;
            }

            // bannerItem.image must be non-null here, because startsWith is called on it directly.
            imgUrl = bannerItem.image;
            if (!imgUrl.startsWith("http")) {
                imgUrl = "" + bannerItem.image;
            }
            // In no-picture reading mode no image request is made and the default banner drawable
            // is shown; otherwise Glide shows the same drawable while loading and on error.
            if (ReadNoPicMode.isReadNoPicMode(getActivity())) {
                imageView.setImageResource(R.mipmap.banner_default);
            } else {
                GlideApp.with(getActivity()).load(imgUrl).placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).centerCrop().into(imageView);
            }


            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", bannerItem.htmlUrl);
                    getActivity().startActivity(intent);
                }
            });
            return imageView;
        }
    }

    /**
     * Plain holder for one banner slide's fields; only image and htmlUrl are read by
     * BannerViewFactory.
     */
    public static class BannerItem {
        public String image;
        public String title;
        public String url;
        public String shortTitle;
        public String id;
        public String sourceId;
        public String listType;
        public String htmlUrl;
        public ArrayList<String> imageList;
        public String imageCount;
        public String videoType;
        public String videoUrl;

        /**
         * Uses the title as the text form, so it is null when the carousel item has no title.
         */
        @Override
        public String toString() {
            return title;
        }

    }

    /**
     * Each call appends one freshly inflated expert page, so pageNum calls give pageNum distinct
     * page views that share one layout.
     */
    private void initListViews(int count) {
        if (viewList == null) {
            viewList = new ArrayList<View>();
        }
        // 初始化ViewPager的item视图(虽然这个页面布局都一样，但视图并不相同,另外布局可以不一样)
        LayoutInflater lf = LayoutInflater.from(context); // 获得LayoutInflater对象

        viewList.add(lf.inflate(R.layout.lyitem_zhuanjialist, null));

    }

    //设置专家信息
    void setExpertData() {
        // 每页显示3位专家
        pageNum = Integer.valueOf((int) Math.ceil(dongTaiBean.getExpert().size() / 3.0));
        // pageNum holds three experts per page, rounded up: 7 experts give ceil(7 / 3.0) = 3
        // pages, and 0 experts give 0 pages and an empty pager. Old dots are removed before new
        // ones are added.
        relativeLayout.removeAllViews();
        for (int i = 0; i < pageNum; i++) {
            // Dots are drawn only when there are at least two pages, and the first one starts
            // selected.
            if (pageNum > 1) {
                ImageView imageView = new ImageView(context);
                if (i == 0) {
                    imageView.setImageResource(R.drawable.dot_selected);
                    imageView.setPadding(5, 0, 5, 0);
                } else {
                    imageView.setImageResource(R.drawable.dot_normal);
                    imageView.setPadding(5, 0, 5, 0);
                }
                // Each dot's view id equals its page index, which lets onPageSelected find the dot
                // for a page with findViewById(position).
                imageView.setId(i);
                relativeLayout.addView(imageView);
            }
        }
        // Pages are rebuilt from scratch, so a refresh with a different expert count gets a
        // matching number of pages.
        viewList.clear();
        for (int i = 0; i < pageNum; i++) {
            initListViews(count++);
        }
        // Matches the dot that was just drawn as selected, so the first page change clears the
        // right dot.
        oldPosition = 0;
        // Removes the listener added by the previous rebuild, so repeated refreshes do not stack
        // copies of pageChangeListener.
        viewPager.clearOnPageChangeListeners();
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            // Only detaches the view; viewList still holds it, so instantiateItem can add the same
            // page again later.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);

            }

            // Page p shows experts p*3, p*3+1 and p*3+2 in slots 1 to 3. With 7 experts, page 2
            // fills slot 1 with index 6 and hides slots 2 and 3. Because pageNum is a rounded-up
            // count, every page index below pageNum has at least its first expert.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                int i = position * 3;
                final int finalI = i;
                // Each slot's click handler captures its own final index, so it opens that
                // expert's htmlUrl even after i moves on.
                if (dongTaiBean.getExpert().size() > finalI) {
                    TextView renming = (TextView) viewList.get(position).findViewById(R.id.renming);
                    renming.setText(dongTaiBean.getExpert().get(finalI).getTitle());
                    TextView didian = (TextView) viewList.get(position).findViewById(R.id.didian);
                    didian.setText(dongTaiBean.getExpert().get(finalI).getZhuanjiasimpleAddress());
                    ImageView zimge = (ImageView) viewList.get(position).findViewById(R.id.zimge);
                    GlideApp.with(context)
                            .load(dongTaiBean.getExpert().get(finalI).getTitleImage())
                            .placeholder(R.mipmap.banner_default)
                            .error(R.mipmap.banner_default)
                            .dontAnimate()
                            .into(zimge);
                    TextView jianjie = (TextView) viewList.get(position).findViewById(R.id.jianjie);
                    jianjie.setText(dongTaiBean.getExpert().get(finalI).getZhuanjiasimpleDescription());
                    RelativeLayout re = (RelativeLayout) viewList.get(position).findViewById(R.id.zhuanjia1);
                    re.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("url",dongTaiBean.getExpert().get(finalI).getHtmlUrl());
                            getActivity().startActivity(intent);
                        }
                    });
                }
                i = i + 1;
                final int finalI2 = i;
                if (dongTaiBean.getExpert().size() > finalI2) {
                    TextView renming = (TextView) viewList.get(position).findViewById(R.id.renming2);
                    renming.setText(dongTaiBean.getExpert().get(finalI2).getTitle());
                    TextView didian = (TextView) viewList.get(position).findViewById(R.id.didian2);
                    didian.setText(dongTaiBean.getExpert().get(finalI2).getZhuanjiasimpleAddress());
                    ImageView zimge = (ImageView) viewList.get(position).findViewById(R.id.zimge2);
                    GlideApp.with(context)
                            .load(dongTaiBean.getExpert().get(finalI2).getTitleImage())
                            .placeholder(R.mipmap.banner_default)
                            .error(R.mipmap.banner_default)
                            .dontAnimate()
                            .into(zimge);
                    TextView jianjie = (TextView) viewList.get(position).findViewById(R.id.jianjie2);
                    jianjie.setText(dongTaiBean.getExpert().get(finalI2).getZhuanjiasimpleDescription());
                    RelativeLayout re = (RelativeLayout) viewList.get(position).findViewById(R.id.zhuanjia2);
                    re.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("url",dongTaiBean.getExpert().get(finalI2).getHtmlUrl());
                            getActivity().startActivity(intent);
                        }
                    });
                } else {
                    RelativeLayout re = (RelativeLayout) viewList.get(position).findViewById(R.id.zhuanjia2);
                    re.setVisibility(View.INVISIBLE);
                }
                i = i + 1;
                final int finalI3 = i;
                if (dongTaiBean.getExpert().size() > finalI3) {
                    TextView renming = (TextView) viewList.get(position).findViewById(R.id.renming3);
                    renming.setText(dongTaiBean.getExpert().get(finalI3).getTitle());
                    TextView didian = (TextView) viewList.get(position).findViewById(R.id.didian3);
                    didian.setText(dongTaiBean.getExpert().get(finalI3).getZhuanjiasimpleAddress());
                    ImageView zimge = (ImageView) viewList.get(position).findViewById(R.id.zimge3);
                    GlideApp.with(context)
                            .load(dongTaiBean.getExpert().get(finalI3).getTitleImage())
                            .placeholder(R.mipmap.banner_default)
                            .error(R.mipmap.banner_default)
                            .dontAnimate()
                            .into(zimge);
                    TextView jianjie = (TextView) viewList.get(position).findViewById(R.id.jianjie3);
                    jianjie.setText(dongTaiBean.getExpert().get(finalI3).getZhuanjiasimpleDescription());
                    RelativeLayout re = (RelativeLayout) viewList.get(position).findViewById(R.id.zhuanjia3);
                    re.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("url",dongTaiBean.getExpert().get(finalI3).getHtmlUrl());
                            getActivity().startActivity(intent);
                        }
                    });
                } else {
                    RelativeLayout re = (RelativeLayout) viewList.get(position).findViewById(R.id.zhuanjia3);
                    re.setVisibility(View.INVISIBLE);
                }
                return viewList.get(position);
            }
        };
        // The listener is attached after the adapter so dot tracking starts from the new page set.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Index of the dot currently drawn as selected; setExpertData resets it to 0.
     */
    private int oldPosition = 0;
    /**
     * Keeps the dot row in step with the expert pager; only onPageSelected does any work.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            positionNow = position;
            // With a single page no dots exist, so the findViewById lookups are skipped.
            if (pageNum > 1) {
                ImageView dotNow = (ImageView) relativeLayout
                        .findViewById(position);
                dotNow.setImageResource(R.drawable.dot_selected);
                ImageView dotOld = (ImageView) relativeLayout.
                        findViewById(oldPosition);
                dotOld.setImageResource(R.drawable.dot_normal);
                oldPosition = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Stops and releases any JZ player when the fragment pauses, so video does not keep playing in
     * the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    //设置点击
    void setDianji(LayoutInflater inflater, Context context) {
        // Adds one row for every Dianji entry with no upper limit; each row opens that entry's
        // htmlUrl in WebActivity.
        djLayout.removeAllViews();
        for (int i = 0; i < dongTaiBean.getDianji().size(); i++) {
            LinearLayout ly = (LinearLayout) inflater.inflate(R.layout.lyitem_dianji, djLayout, false);
            ImageView im = (ImageView) ly.findViewById(R.id.dj_im1);
            TextView tv = (TextView) ly.findViewById(R.id.dj_tv1);
            GlideApp.with(context)
                    .load(dongTaiBean.getDianji().get(i).getTitleImage())
                    .placeholder(R.mipmap.default_small_image)
                    .error(R.mipmap.default_small_image)
                    .dontAnimate()
                    .into(im);
            tv.setText(dongTaiBean.getDianji().get(i).getTitle());
            djLayout.addView(ly);
            final int finalI = i;
            ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url",dongTaiBean.getDianji().get(finalI).getHtmlUrl());
                    getActivity().startActivity(intent);
                }
            });

        }
    }

    //设置藏书馆数据
    void setCangShuGuan(LayoutInflater inflater, Context context) {
        // Shows at most three Csg entries. When a fourth is reached the method returns, which here
        // has the same effect as breaking the loop. With five entries, only indices 0 to 2 are
        // added.
        csgLayout.removeAllViews();
        for (int i = 0; i < dongTaiBean.getCsg().size(); i++) {
            if (i >= 3) {
                return;
            }
            LinearLayout ly = (LinearLayout) inflater.inflate(R.layout.lyitem_cshuguan1, csgLayout, false);
            ImageView im = (ImageView) ly.findViewById(R.id.dj_im1);
            TextView tv = (TextView) ly.findViewById(R.id.dj_tv1);
            GlideApp.with(context)
                    .load(dongTaiBean.getCsg().get(i).getTitleImage())
                    .placeholder(R.mipmap.default_small_image)
                    .error(R.mipmap.default_small_image)
                    .dontAnimate()
                    .into(im);
            tv.setText(dongTaiBean.getCsg().get(i).getTitle());
            csgLayout.addView(ly);
            final int finalI = i;
            ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url",dongTaiBean.getCsg().get(finalI).getHtmlUrl());
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    //设置精彩视频数据
    void setDianJiSP() {

        // Uses only the first video and the first entry of its videoList. Both lists must be
        // non-empty, or get(0) throws and MyHandler's later setters do not run.
        SPLayout.setVisibility(View.VISIBLE);
        jzVideoPlayer = (JZVideoPlayerStandard) mVRoot.findViewById(R.id.videoplayer);
        SPTitle.setText(dongTaiBean.getVideo().get(0).getTitle());
        jzVideoPlayer.setUp(
                dongTaiBean.getVideo().get(0).getVideoList().get(0).getUrl(),
                0, "");

        // The cover image is loaded with Picasso into the player's thumbnail view, not with the
        // Glide used elsewhere.
        Picasso.with(context)
                .load(dongTaiBean.getVideo().get(0).getVideoList().get(0).getCover_image())
                .into(jzVideoPlayer.thumbImageView);

    }

    //设置秀新闻
    void setXiuXin() {
        // At most three Xiuxin entries are shown; the loop breaks at index 3.
        XiuXinLayout.removeAllViews();
        for (int i = 0; i < dongTaiBean.getXiuxin().size(); i++) {
            if (i >= 3) {
                break;
            }
            // Inflates through the fragment's own getLayoutInflater, not an inflater passed in by
            // MyHandler.
            View xiuxinView = getLayoutInflater().inflate(R.layout.lyitem_xiuxin2, XiuXinLayout, false);
            TextView xxtitle = (TextView) xiuxinView.findViewById(R.id.zhibo_title);
            ImageView xximage = (ImageView) xiuxinView.findViewById(R.id.zhibo_image);
            xxtitle.setText(dongTaiBean.getXiuxin().get(i).getTitle());
            GlideApp.with(context)
                    .load(dongTaiBean.getXiuxin().get(i).getTitleImage())
                    .placeholder(R.mipmap.default_small_image)
                    .error(R.mipmap.default_small_image)
                    .dontAnimate()
                    .into(xximage);
            final int finalI = i;
            // Only the image responds to taps, and it opens getXiuxin_linkurl rather than an
            // htmlUrl.
            xximage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", dongTaiBean.getXiuxin().get(finalI).getXiuxin_linkurl());
                    getActivity().startActivity(intent);
                }
            });
            XiuXinLayout.addView(xiuxinView);
        }
    }


    //设置block1
    void setBlock1(final List<BlockPosition1> block, LayoutInflater inflater, Context context) {
        // Renders LyBlock1 from scratch. Each entry's layout type comes from listType when
        // articleType is "normal" and from noArticleListType otherwise. articleType and the chosen
        // type string must be non-null, since equals and the String switch call methods on them.
        LyBlock1.removeAllViews();
        for (int i = 0; i < block.size(); i++) {
            String ty;
            if (block.get(i).getArticleType().equals("normal")) {
                ty = block.get(i).getListType();
            } else {
                ty = block.get(i).getNoArticleListType();
            }
            LinearLayout ly = null;
            // "1" and "2" show a title, subject name and one image; "3" shows up to three images;
            // "4" is text only; any other value uses the "2" layout without the subject name.
            switch (ty) {
                case "1":
                    ly = (LinearLayout) inflater.inflate(R.layout.lyitem_dongtai1, LyBlock1, false);
                    TextView title1 = (TextView) ly.findViewById(R.id.title);
                    ImageView im1 = (ImageView) ly.findViewById(R.id.titleImage);
                    title1.setText(block.get(i).getTitle());
                    TextView subjectName1 = (TextView) ly.findViewById(R.id.publishTime);
                    subjectName1.setText(block.get(i).getSubjectName());
                    GlideApp.with(context)
                            .load(block.get(i).getTitleImage())
                            .placeholder(R.mipmap.default_small_image)
                            .error(R.mipmap.default_small_image)
                            .dontAnimate()
                            .into(im1);


                    LyBlock1.addView(ly);
                    break;
                case "2":
                    ly = (LinearLayout) inflater.inflate(R.layout.lyitem_dongtai2, LyBlock1, false);
                    TextView title2 = (TextView) ly.findViewById(R.id.title);
                    ImageView im2 = (ImageView) ly.findViewById(R.id.titleImage);
                    title2.setText(block.get(i).getTitle());
                    TextView subjectName2 = (TextView) ly.findViewById(R.id.publishTime);
                    subjectName2.setText(block.get(i).getSubjectName());
                    GlideApp.with(context)
                            .load(block.get(i).getTitleImage())
                            .placeholder(R.mipmap.default_small_image)
                            .error(R.mipmap.default_small_image)
                            .dontAnimate()
                            .into(im2);
                    LyBlock1.addView(ly);

                    break;
                case "3":
                    ly = (LinearLayout) inflater.inflate(R.layout.lyitem_dongtai3, LyBlock1, false);
                    TextView title3 = (TextView) ly.findViewById(R.id.title);
                    title3.setText(block.get(i).getTitle());
                    TextView subjectName3 = (TextView) ly.findViewById(R.id.publishTime);
                    subjectName3.setText(block.get(i).getSubjectName());
                    // The three image slots are filled only when there are at least three images;
                    // otherwise the slots keep whatever the layout itself shows.
                    if (block.get(i).getImages().size() > 2) {
                        ImageView im3 = (ImageView) ly.findViewById(R.id.dImage1);
                        ImageView im4 = (ImageView) ly.findViewById(R.id.dImage2);
                        ImageView im5 = (ImageView) ly.findViewById(R.id.dImage3);
                        GlideApp.with(context)
                                .load(block.get(i).getImages().get(0))
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .dontAnimate()
                                .into(im3);
                        GlideApp.with(context)
                                .load(block.get(i).getImages().get(1))
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .dontAnimate()
                                .into(im4);
                        GlideApp.with(context)
                                .load(block.get(i).getImages().get(2))
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .dontAnimate()
                                .into(im5);
                    }
                    LyBlock1.addView(ly);
                    break;
                case "4":
                    ly = (LinearLayout) inflater.inflate(R.layout.lyitem_dongtai4, LyBlock1, false);
                    TextView title4 = (TextView) ly.findViewById(R.id.title);
                    title4.setText(block.get(i).getTitle());
                    TextView subjectName4 = (TextView) ly.findViewById(R.id.publishTime);
                    subjectName4.setText(block.get(i).getSubjectName());

                    LyBlock1.addView(ly);
                    break;
                default:
                    ly = (LinearLayout) inflater.inflate(R.layout.lyitem_dongtai2, LyBlock1, false);
                    TextView title = (TextView) ly.findViewById(R.id.title);
                    ImageView im = (ImageView) ly.findViewById(R.id.titleImage);
                    title.setText(block.get(i).getTitle());
                    GlideApp.with(context)
                            .load(block.get(i).getTitleImage())
                            .placeholder(R.mipmap.default_small_image)
                            .error(R.mipmap.default_small_image)
                            .dontAnimate()
                            .into(im);
                    LyBlock1.addView(ly);
                    break;
            }
            // Every row gets the same two handlers: tapping the row opens htmlUrl in WebActivity,
            // and the share icon opens the share board for that entry.
            if (ly != null) {
                LinearLayout lnLayout = (LinearLayout) ly.findViewById(R.id.dt_lnLayout);
                final int finalI = i;
                lnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("url", block.get(finalI).getHtmlUrl());
                        getActivity().startActivity(intent);
                    }
                });
                ImageView fenxiang = (ImageView) ly.findViewById(R.id.fenxiang);
                fenxiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a network a short toast is shown and nothing is shared.
                        if (!NetWorkUtil.isNetworkAvailable(context)){
                            ToastUtils.showShort(context,"网络不给力");
                            return;
                        }
                        UMWeb web = new UMWeb(block.get(finalI).getHtmlUrl());
                        // The thumbnail falls back to the launcher icon when titleImage is null,
                        // empty or exactly "1"; otherwise titleImage is used as an image URL.
                        web.setThumb(
                                block.get(finalI).getTitleImage() != null && !block.get(finalI).getTitleImage().equals("") ?
                                        (block.get(finalI).getTitleImage().equals("1") ?
                                                new com.umeng.socialize.media.UMImage(context, R.mipmap.ic_launcher)
                                                : new com.umeng.socialize.media.UMImage(context, block.get(finalI).getTitleImage())
                                        )
                                        : new com.umeng.socialize.media.UMImage(context, R.mipmap.ic_launcher)
                        );
                        if (block.get(finalI).getTitle() != null && !block.get(finalI).getTitle().equals("")) {
                            // A title of 50 or more characters is cut: the share title keeps the
                            // first 10 characters and the description the first 50. A 60-character
                            // title gives a 10-character title and a 50-character description.
                            // Shorter titles are used whole for both fields, and an empty or null
                            // title falls back to the fixed text below.
                            if (block.get(finalI).getTitle().length() >=50) {//如果标题的长度不小于50
                                web.setTitle(block.get(finalI).getTitle().substring(0, 10));
                                web.setDescription(block.get(finalI).getTitle().substring(0,50));
                            } else {
                                web.setTitle(block.get(finalI).getTitle());
                                web.setDescription(block.get(finalI).getTitle());
                            }
                        } else {
                            web.setTitle("分享");
                            web.setDescription("精彩内容，不容错过！");
                        }
                        share(web);
                    }
                });
            }

        }
    }

    //设置block2
    void setBlock2(final List<BlockPosition2> block, LayoutInflater inflater, Context context) {
        // Uses the same layout choice, click and share rules as setBlock1, writing BlockPosition2
        // entries into LyBlock2.
        LyBlock2.removeAllViews();
        for (int i = 0; i < block.size(); i++) {
            String ty;
            if (block.get(i).getArticleType().equals("normal")) {
                ty = block.get(i).getListType();
            } else {
                ty = block.get(i).getNoArticleListType();;
            }
            LinearLayout ly = null;
            switch (ty) {
                case "1":
                    ly = (LinearLayout) inflater.inflate(R.layout.lyitem_dongtai1, LyBlock2, false);
                    TextView title1 = (TextView) ly.findViewById(R.id.title);
                    ImageView im1 = (ImageView) ly.findViewById(R.id.titleImage);
                    title1.setText(block.get(i).getTitle());
                    TextView subjectName1 = (TextView) ly.findViewById(R.id.publishTime);
                    subjectName1.setText(block.get(i).getSubjectName());
                    GlideApp.with(context)
                            .load(block.get(i).getTitleImage())
                            .placeholder(R.mipmap.default_small_image)
                            .error(R.mipmap.default_small_image)
                            .dontAnimate()
                            .into(im1);


                    LyBlock2.addView(ly);
                    break;
                case "2":
                    ly = (LinearLayout) inflater.inflate(R.layout.lyitem_dongtai2, LyBlock2, false);
                    TextView title2 = (TextView) ly.findViewById(R.id.title);
                    ImageView im2 = (ImageView) ly.findViewById(R.id.titleImage);
                    title2.setText(block.get(i).getTitle());
                    TextView subjectName2 = (TextView) ly.findViewById(R.id.publishTime);
                    subjectName2.setText(block.get(i).getSubjectName());
                    GlideApp.with(context)
                            .load(block.get(i).getTitleImage())
                            .placeholder(R.mipmap.default_small_image)
                            .error(R.mipmap.default_small_image)
                            .dontAnimate()
                            .into(im2);
                    LyBlock2.addView(ly);
                    break;
                case "3":
                    ly = (LinearLayout) inflater.inflate(R.layout.lyitem_dongtai3, LyBlock2, false);
                    TextView title3 = (TextView) ly.findViewById(R.id.title);
                    title3.setText(block.get(i).getTitle());
                    TextView subjectName3 = (TextView) ly.findViewById(R.id.publishTime);
                    subjectName3.setText(block.get(i).getSubjectName());
                    if (block.get(i).getImages().size() > 2) {
                        ImageView im3 = (ImageView) ly.findViewById(R.id.dImage1);
                        ImageView im4 = (ImageView) ly.findViewById(R.id.dImage2);
                        ImageView im5 = (ImageView) ly.findViewById(R.id.dImage3);
                        GlideApp.with(context)
                                .load(block.get(i).getImages().get(0))
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .dontAnimate()
                                .into(im3);
                        GlideApp.with(context)
                                .load(block.get(i).getImages().get(1))
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .dontAnimate()
                                .into(im4);
                        GlideApp.with(context)
                                .load(block.get(i).getImages().get(2))
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .dontAnimate()
                                .into(im5);
                    }
                    LyBlock2.addView(ly);
                    break;
                case "4":
                    ly = (LinearLayout) inflater.inflate(R.layout.lyitem_dongtai4, LyBlock2, false);
                    TextView title4 = (TextView) ly.findViewById(R.id.title);
                    title4.setText(block.get(i).getTitle());
                    TextView subjectName4 = (TextView) ly.findViewById(R.id.publishTime);
                    subjectName4.setText(block.get(i).getSubjectName());

                    LyBlock2.addView(ly);
                    break;
                default:
                    ly = (LinearLayout) inflater.inflate(R.layout.lyitem_dongtai2, LyBlock2, false);
                    TextView title = (TextView) ly.findViewById(R.id.title);
                    ImageView im = (ImageView) ly.findViewById(R.id.titleImage);
                    title.setText(block.get(i).getTitle());
                    GlideApp.with(context)
                            .load(block.get(i).getTitleImage())
                            .placeholder(R.mipmap.default_small_image)
                            .error(R.mipmap.default_small_image)
                            .dontAnimate()
                            .into(im);
                    LyBlock2.addView(ly);
                    break;
            }
            if (ly != null) {
                LinearLayout lnLayout = (LinearLayout) ly.findViewById(R.id.dt_lnLayout);
                final int finalI = i;
                lnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("url", block.get(finalI).getHtmlUrl());
                        getActivity().startActivity(intent);
                    }
                });
                ImageView fenxiang = (ImageView) ly.findViewById(R.id.fenxiang);
                fenxiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!NetWorkUtil.isNetworkAvailable(context)){
                            ToastUtils.showShort(context,"网络不给力");
                            return;
                        }
                        UMWeb web = new UMWeb(block.get(finalI).getHtmlUrl());
                        web.setThumb(
                                block.get(finalI).getTitleImage() != null && !block.get(finalI).getTitleImage().equals("") ?
                                        (block.get(finalI).getTitleImage().equals("1") ?
                                                new com.umeng.socialize.media.UMImage(context, R.mipmap.ic_launcher)
                                                : new com.umeng.socialize.media.UMImage(context, block.get(finalI).getTitleImage())
                                        )
                                        : new com.umeng.socialize.media.UMImage(context, R.mipmap.ic_launcher)
                        );
                        if (block.get(finalI).getTitle() != null && !block.get(finalI).getTitle().equals("")) {
                            if (block.get(finalI).getTitle().length() >=50) {//如果标题的长度不小于50
                                web.setTitle(block.get(finalI).getTitle().substring(0, 10));
                                web.setDescription(block.get(finalI).getTitle().substring(0,50));
                            } else {
                                web.setTitle(block.get(finalI).getTitle());
                                web.setDescription(block.get(finalI).getTitle());
                            }
                        } else {
                            web.setTitle("分享");
                            web.setDescription("精彩内容，不容错过！");
                        }
                        share(web);
                    }
                });
            }

        }
    }

    //设置block3
    void setBlock3(final List<BlockPosition3> block, LayoutInflater inflater, Context context) {
        // Uses the same layout choice, click and share rules as setBlock1, writing BlockPosition3
        // entries into LyBlock3.
        LyBlock3.removeAllViews();
        for (int i = 0; i < block.size(); i++) {
            String ty;
            if (block.get(i).getArticleType().equals("normal")) {
                ty = block.get(i).getListType();
            } else {
                ty = block.get(i).getNoArticleListType();;
            }

            LinearLayout ly = null;
            switch (ty) {
                case "1":
                    ly = (LinearLayout) inflater.inflate(R.layout.lyitem_dongtai1, LyBlock3, false);
                    TextView title1 = (TextView) ly.findViewById(R.id.title);
                    ImageView im1 = (ImageView) ly.findViewById(R.id.titleImage);
                    title1.setText(block.get(i).getTitle());
                    TextView subjectName1 = (TextView) ly.findViewById(R.id.publishTime);
                    subjectName1.setText(block.get(i).getSubjectName());
                    GlideApp.with(context)
                            .load(block.get(i).getTitleImage())
                            .placeholder(R.mipmap.default_small_image)
                            .error(R.mipmap.default_small_image)
                            .dontAnimate()
                            .into(im1);


                    LyBlock3.addView(ly);
                    break;
                case "2":
                    ly = (LinearLayout) inflater.inflate(R.layout.lyitem_dongtai2, LyBlock3, false);
                    TextView title2 = (TextView) ly.findViewById(R.id.title);
                    ImageView im2 = (ImageView) ly.findViewById(R.id.titleImage);
                    title2.setText(block.get(i).getTitle());
                    TextView subjectName2 = (TextView) ly.findViewById(R.id.publishTime);
                    subjectName2.setText(block.get(i).getSubjectName());
                    GlideApp.with(context)
                            .load(block.get(i).getTitleImage())
                            .placeholder(R.mipmap.default_small_image)
                            .error(R.mipmap.default_small_image)
                            .dontAnimate()
                            .into(im2);
                    LyBlock3.addView(ly);
                    break;
                case "3":
                    ly = (LinearLayout) inflater.inflate(R.layout.lyitem_dongtai3, LyBlock3, false);
                    TextView title3 = (TextView) ly.findViewById(R.id.title);
                    title3.setText(block.get(i).getTitle());
                    TextView subjectName3 = (TextView) ly.findViewById(R.id.publishTime);
                    subjectName3.setText(block.get(i).getSubjectName());
                    if (block.get(i).getImages().size() > 2) {
                        ImageView im3 = (ImageView) ly.findViewById(R.id.dImage1);
                        ImageView im4 = (ImageView) ly.findViewById(R.id.dImage2);
                        ImageView im5 = (ImageView) ly.findViewById(R.id.dImage3);
                        GlideApp.with(context)
                                .load(block.get(i).getImages().get(0))
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .dontAnimate()
                                .into(im3);
                        GlideApp.with(context)
                                .load(block.get(i).getImages().get(1))
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .dontAnimate()
                                .into(im4);
                        GlideApp.with(context)
                                .load(block.get(i).getImages().get(2))
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .dontAnimate()
                                .into(im5);
                    }
                    LyBlock3.addView(ly);
                    break;
                case "4":
                    ly = (LinearLayout) inflater.inflate(R.layout.lyitem_dongtai4, LyBlock3, false);
                    TextView title4 = (TextView) ly.findViewById(R.id.title);
                    title4.setText(block.get(i).getTitle());
                    TextView subjectName4 = (TextView) ly.findViewById(R.id.publishTime);
                    subjectName4.setText(block.get(i).getSubjectName());

                    LyBlock3.addView(ly);
                    break;
                default:
                    ly = (LinearLayout) inflater.inflate(R.layout.lyitem_dongtai2, LyBlock3, false);
                    TextView title = (TextView) ly.findViewById(R.id.title);
                    ImageView im = (ImageView) ly.findViewById(R.id.titleImage);
                    title.setText(block.get(i).getTitle());
                    GlideApp.with(context)
                            .load(block.get(i).getTitleImage())
                            .placeholder(R.mipmap.default_small_image)
                            .error(R.mipmap.default_small_image)
                            .dontAnimate()
                            .into(im);
                    LyBlock3.addView(ly);
                    break;
            }
            if (ly != null) {
                LinearLayout lnLayout = (LinearLayout) ly.findViewById(R.id.dt_lnLayout);
                final int finalI = i;
                lnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("url", block.get(finalI).getHtmlUrl());
                        getActivity().startActivity(intent);
                    }
                });
                ImageView fenxiang = (ImageView) ly.findViewById(R.id.fenxiang);
                fenxiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!NetWorkUtil.isNetworkAvailable(context)){
                            ToastUtils.showShort(context,"网络不给力");
                            return;
                        }
                        UMWeb web = new UMWeb(block.get(finalI).getHtmlUrl());
                        web.setThumb(
                                block.get(finalI).getTitleImage() != null && !block.get(finalI).getTitleImage().equals("") ?
                                        (block.get(finalI).getTitleImage().equals("1") ?
                                                new com.umeng.socialize.media.UMImage(context, R.mipmap.ic_launcher)
                                                : new com.umeng.socialize.media.UMImage(context, block.get(finalI).getTitleImage())
                                        )
                                        : new com.umeng.socialize.media.UMImage(context, R.mipmap.ic_launcher)
                        );
                        if (block.get(finalI).getTitle() != null && !block.get(finalI).getTitle().equals("")) {
                            if (block.get(finalI).getTitle().length() >=50) {//如果标题的长度不小于50
                                web.setTitle(block.get(finalI).getTitle().substring(0, 10));
                                web.setDescription(block.get(finalI).getTitle().substring(0,50));
                            } else {
                                web.setTitle(block.get(finalI).getTitle());
                                web.setDescription(block.get(finalI).getTitle());
                            }
                        } else {
                            web.setTitle("分享");
                            web.setDescription("精彩内容，不容错过！");
                        }
                        share(web);
                    }
                });
            }

        }
    }

    /**
     * Opens the Umeng share board in the centre of the screen, with cancel shown, no indicator and
     * no item background shapes.
     */
    private void share(UMWeb web) {
        // 分享面板配置
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        // Only WeChat, WeChat Moments, Sina Weibo and QQ are offered; results go to
        // umShareListener.
        new ShareAction(getActivity()).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener).open(config);

    }

    /**
     * Only a result makes the follow-up call with the key "Forward". Error, start and cancel
     * do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(context, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Builds one CollectAppActionModel with count "1" for the given action and article id, then
     * sends it through Commrequest.collectAction; both the response and a failure are ignored.
     */
    private void startNews(String type, String artId) {
        CollectAppActionModel ca = new CollectAppActionModel();
        ca.action = type;
        ca.device_id = ExampleUtil.getDeviceId(getActivity());
        // A logged-in user is sent as a token only. Otherwise the stored "user_id" is sent, and a
        // null or missing value becomes "", so user_id is never null on this path.
        if (BaseApp.isLogin) {
            ca.token = BaseApp.getToken();
        } else {
            String usid = (String) SPUtils.get(getActivity(), "user_id", "");
            Log.i("ShareP_user_id2", usid);
            if (usid == null || usid.equals("")) {
                ca.user_id = "";
            } else {
                ca.user_id = usid;
            }
        }
        ca.data_id = artId;
        ca.count = "1";
        Commrequest.collectAction(getActivity(), ca, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean data, int flag) {
            }

            @Override
            public void onFailure(BaseJsonBean data, String error) {
            }
        });
    }

    /**
     * Runs the section setters when message 1 arrives. It overrides dispatchMessage itself, so
     * only `what == 1` does anything and no other message or posted work is handled here.
     */
    private class MyHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep the Context alive; if it has been
         * collected, the rebuild is skipped.
         */
        private WeakReference<Context> weakReference;

        public MyHandler(Context context) {
            this.weakReference = new WeakReference<Context>(context);
        }

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The setters run in this order and none catches exceptions, so one that
                    // throws, for example on an empty video list, leaves every section after it
                    // unbuilt for this load.
                    Context context = weakReference.get();
                    if (null != context) {
                        LayoutInflater lf = LayoutInflater.from(context);
                        setDianji(lf, context);//设置点击
                        setCangShuGuan(lf, context);//设置藏书馆
                        setDianJiSP();//设置精彩视频
                        setExpertData();//设置专家
                        setBanner(dongTaiBean.getTopCarousel());//设置顶部广告
                        setBlock1(dongTaiBean.getBlockPosition1(), lf, context);//设置分栏1
                        setBlock2(dongTaiBean.getBlockPosition2(), lf, context);//设置分栏2
                        setBlock3(dongTaiBean.getBlockPosition3(), lf, context);//设置分栏3
                        setXiuXin();//设置秀新闻
                    }
                    break;
            }
        }
    }

    /**
     * Starts cls with one caller-named string extra and an "id" extra.
     */
    private void Goto(String key, String value, String id, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, value);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

    /**
     * Same as the shorter Goto, plus an "endJsonUrl" extra.
     */
    private void Goto(String key, String value, String endJsonUrl, String id, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

}
