/*
 * Shows a news photo gallery as a swipeable, zoomable pager and lets the reader like, collect,
 * comment on and share the story. On create, the gallery JSON is requested from the URL in the
 * "imgs" extra with an If-Modified-Since header taken from the cached copy. The OkHttp callback
 * parses either the fresh body or the SD-card cache into photoImageList and the story fields, then
 * posts message 1 (show) or 2 (offer a retry) to the main-thread handler. Message 1 hides the
 * loading overlay, fetches the comment, like and collection counts, and builds the pager, captions
 * and comment dialog through reSetView. Two identifiers travel separately: story_id from the "id"
 * extra drives likes, share links and action reports, while id from the gallery JSON drives
 * comments and collection.
 */
package com.raltetix.news.wangYangMing.homenews.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CancelCollectionedStoryModel;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.CollectionStoryModel;
import com.raltetix.news.httpModel.GoodNewsModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.SystemUiVisibilityUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.CommDialogPresenter;
import com.raltetix.news.wangYangMing.homenews.model.ICommDialogView;
import com.raltetix.news.widget.photoview.HackyViewPager;
import com.raltetix.news.widget.photoview.PhotoImageBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.jpush.ExampleUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as its own click listener for the like, collect and share icons, which onClick dispatches
 * by view id; every other control gets an anonymous listener. Tapping a photo slides the toolbar
 * and caption layout away or back and toggles the status bar.
 */
public class NewsPhotoDetailActivity extends BaseAppActivity implements View.OnClickListener {


    /**
     * description: the extra that holds the gallery's JSON URL handed to this screen.
     */
    private static final String PHOTO_DETAIL = "imgs";

    private HackyViewPager mHackyViewPager; // 说图的ViewPager
    private Toolbar mToolbar; // toolbar
    private FrameLayout mPhotoTextLayout; // 说图的TextView
    private TextView mPhotoCountTv; // 记录当前处于第几页的传图
    private TextView mPhotoTitleTv; // 新闻的标题
    private TextView mPhotoDescTv; // 对图片的描述

    /**
     * description: 评论对话框
     */
    private ICommDialogView mCommDialogView = null;
    /**
     * Created together with mCommDialogView in reSetView once the gallery id is known; it stays
     * null before that, which is why CommDialogClass checks it before forwarding.
     */
    private CommDialogPresenter mCommPresenter = null;
    /****************************************************************************************************/


    private ImageView back_detailnews;
    private TextView news_comment;
    private ImageView like_good;
    private ImageView collect;
    private ImageView share_news;
    private ImageView goto_comment;
    private TextView comment_count;
    private TextView like_count;
    private TextView collect_count;
    private View news_detail_foot_bar;
    /**
     * Story id from the launching intent's "id" extra; keys likes, the guest like counter, the
     * share link and the action reports, unlike id, which comes from the gallery JSON.
     */
    private String story_id;
    /**
     * Last path segment of the gallery URL, set by stringSplit; together with dir it names the
     * cache file under "static/" that getImagsData reads and writes.
     */
    private String fileName;
    private String dir;
    /**
     * Header image path from the gallery JSON, used only by setWeb to build the share thumbnail.
     */
    private String headImage;
    private String title;
    /**
     * Preferred over title, when non-empty, both for each image's caption title and for the share
     * title.
     */
    private String shortTitle;
    /**
     * Overlay that covers the gallery until message 1 hides it; after message 2 the whole overlay
     * becomes the retry target.
     */
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    /**
     * Gallery id from the JSON; needed by the comment screen, the comment presenter and collection
     * requests, so the comment icon ignores taps while it is still empty.
     */
    private String id;
    /**
     * Mirrors the server state reported by getNewsInfo and is updated after each successful
     * toggle; onClick reads it, like isLike below, to choose between add and cancel.
     */
    private boolean isCollect = false;
    private boolean isLike = false;
    /**
     * Filled on the OkHttp callback thread before message 1 is posted, then read on the main
     * thread by the pager adapter, the captions and setWeb.
     */
    private List<PhotoImageBean> photoImageList = new ArrayList<>();
    private boolean isHidden = false; // ToolBar和TextView是否处于隐藏状态
    /**
     * Source id from the gallery JSON; passed to the comment screen and, together with id, keys
     * the count request.
     */
    private String sourceId;
    /**
     * Any non-empty value hides the footer bar in initCommentView.
     */
    private String fromType;
    private boolean mIsStatusBarHidden = false; // 声明标志位用于控制状态栏的显示与隐藏
    /**
     * Shared client from Okhttp3Utils; getImagsData builds its conditional request on it directly,
     * while the other requests go through Commrequest.
     */
    private final OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    /**
     * 初始化对应控件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_photo_detail);
        // Both extras must be read before initCommentView runs, because it decides from fromType
        // whether the footer bar is shown.
        story_id = getIntent().getStringExtra("id");
        fromType = getIntent().getStringExtra("fromType");
        // Views are bound before getImagsData starts the request. Its result reaches the handler,
        // which touches the loading overlay and the count views.
        initView();
        initCommentView();
        getImagsData();
        // Runs alongside the gallery load and uses story_id, so the like and collect icons can
        // update before the pager is built.
        getNewsInfo(story_id);
    }

    /**
     * Binds the loading overlay and gallery views. The toolbar's navigation icon finishes
     * directly, without the close_story report that onBackPressed sends.
     */
    private void initView() {
        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);
        
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mHackyViewPager = (HackyViewPager) findViewById(R.id.photo_viewpager);
        mPhotoTextLayout = (FrameLayout) findViewById(R.id.photo_text_layout);
        mPhotoCountTv = (TextView) findViewById(R.id.photo_count_tv);
        mPhotoTitleTv = (TextView) findViewById(R.id.photo_news_title_tv);
        mPhotoDescTv = (TextView) findViewById(R.id.photo_news_desc_tv);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 访问服务端获取对应的图片.
     */
    private void getImagsData(){
        // The URL must be non-null, because stringSplit calls split on it.
        String dataUrl = getIntent().getStringExtra("imgs");
        // Fills fileName and dir before the cache is read below.
        stringSplit(dataUrl);
        // Fallback header value used when there is no cached copy; once a copy exists, its stored
        // "timestemp" replaces it.
        String timestp="1234567";
        // The cached copy is the last 200 body, saved together with the server's Last-Modified
        // value under the "timestemp" key.
        String s = FileHelper.readStringFromSDCard("static/" + dir, fileName);
        // Only the timestamp is taken from the cache here; the cached gallery itself is parsed
        // later, on a failure, a 304 or a non-JSON body.
        if(!TextUtils.isEmpty(s)){
            JSONObject object = JSON.parseObject(s);
            timestp = object.getString("timestemp");
        }
        String staticUrl = UrlUtil.getStaticUrl(NewsPhotoDetailActivity.this);
        // The static URL only gates the request; the gallery is fetched from dataUrl. With no
        // static URL, no request is sent and no message is posted, so the loading overlay stays as
        // it is.
        if(staticUrl!=null&&!staticUrl.equals("")){
            // Conditional GET: a server that honours If-Modified-Since answers 304 when the cached
            // copy is still current, and that case is handled by reading the cache.
            Request request = new Request.Builder()
                    .url(dataUrl)
                    .addHeader("If-Modified-Since", timestp)
                    .build();
            // enqueue runs the callbacks on an OkHttp worker thread, so they only fill fields and
            // the list and leave all view work to the handler.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On a network failure the cached copy is shown if one exists; otherwise
                    // message 2 brings up the retry prompt.
                    call.cancel();
                    String s = FileHelper.readStringFromSDCard("static/" + dir, fileName);
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject object = JSON.parseObject(s);
                        id = object.getString("id");
                        sourceId = object.getString("sourceId");
                        shortTitle = object.getString("shortTitle");
                        title = object.getString("title");
                        headImage = object.getString("headImage");
                        JSONArray imageList = object.getJSONArray("imageList");
                        // Each entry becomes a PhotoImageBean whose title is replaced by the
                        // story's short title, or by the full title when the short one is empty.
                        // The same loop appears in every branch of both callbacks.
                        for (int i = 0; i < imageList.size(); i++) {
                            JSONObject obj = imageList.getJSONObject(i);
                            PhotoImageBean photoImageBean = JSON.parseObject(obj.toJSONString(), PhotoImageBean.class);
                            if (shortTitle != null && !shortTitle.equals("")) {
                                photoImageBean.setTitle(shortTitle);
                            } else {
                                photoImageBean.setTitle(title);
                            }
                            photoImageList.add(photoImageBean);
                        }
                        // Message 1 carries the parsed object, so the handler can read id and
                        // sourceId on the main thread.
                        Message message = new Message();
                        message.obj = object;
                        message.what = 1;
                        handler.sendMessage(message);
                    }else {
                        handler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Three outcomes: 200 brings fresh data, 304 means the cache is used, and any
                    // other code shows the retry prompt.
                    if (response.code() == 200) {
                        System.out.print(response.code());
                        // Defaults to an empty string when the header is missing; that value is
                        // then stored and sent as If-Modified-Since on the next load.
                        String date = response.header("Last-Modified", "");
                        System.out.print(date);
                        // string() reads the whole body and closes it, so the body can be consumed
                        // only once.
                        String string = response.body().string();
                        String responseString = string;
                        // A 200 body that is not JSON is treated like a miss and falls back to the
                        // cache below.
                        if (ParseIsJsonUtil.isJson(responseString)) {
                            JSONObject object = JSON.parseObject(responseString);
                            // Stores the Last-Modified value inside the object, so the cache file
                            // carries its own validator for the next request.
                            object.put("timestemp", date);
                            id = object.getString("id");
                            sourceId = object.getString("sourceId");
                            shortTitle = object.getString("shortTitle");
                            title = object.getString("title");
                            headImage = object.getString("headImage");
                            JSONArray imageList = object.getJSONArray("imageList");
                            for (int i = 0; i < imageList.size(); i++) {
                                JSONObject obj = imageList.getJSONObject(i);
                                PhotoImageBean photoImageBean = JSON.parseObject(obj.toJSONString(), PhotoImageBean.class);
                                if (shortTitle != null && !shortTitle.equals("")) {
                                    photoImageBean.setTitle(shortTitle);
                                } else {
                                    photoImageBean.setTitle(title);
                                }
                                photoImageList.add(photoImageBean);
                            }
                            // The cache is rewritten only from a fresh, valid JSON body, with the
                            // timestamp added above.
                            FileHelper.writeConfigToSDCard("static/" + dir, fileName, object.toJSONString());
                            Message message = new Message();
                            message.obj = object;
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            // Same cache fallback as in onFailure, used when the server returned
                            // 200 with unusable content.
                            String s2 = FileHelper.readStringFromSDCard("static/" + dir, fileName);
                            if (!TextUtils.isEmpty(s2)) {
                                JSONObject object = JSON.parseObject(s2);
                                id = object.getString("id");
                                sourceId = object.getString("sourceId");
                                shortTitle = object.getString("shortTitle");
                                title = object.getString("title");
                                headImage = object.getString("headImage");
                                JSONArray imageList = object.getJSONArray("imageList");
                                for (int i = 0; i < imageList.size(); i++) {
                                    JSONObject obj = imageList.getJSONObject(i);
                                    PhotoImageBean photoImageBean = JSON.parseObject(obj.toJSONString(), PhotoImageBean.class);
                                    if (shortTitle != null && !shortTitle.equals("")) {
                                        photoImageBean.setTitle(shortTitle);
                                    } else {
                                        photoImageBean.setTitle(title);
                                    }
                                    photoImageList.add(photoImageBean);
                                }
                                Message message = new Message();
                                message.obj = object;
                                message.what = 1;
                                handler.sendMessage(message);
                            } else {
                                handler.sendEmptyMessage(2);
                            }
                        }
                    } else if (response.code() == 304) {
                        // A 304 carries no body to read, so the response is closed before the
                        // cached copy is parsed.
                        response.close();
                        String s = FileHelper.readStringFromSDCard("static/" + dir, fileName);
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject object = JSON.parseObject(s);
                            JSONArray imageList = object.getJSONArray("imageList");
                            id = object.getString("id");
                            sourceId = object.getString("sourceId");
                            shortTitle = object.getString("shortTitle");
                            title = object.getString("title");
                            headImage = object.getString("headImage");
                            for (int i = 0; i < imageList.size(); i++) {
                                JSONObject obj = imageList.getJSONObject(i);
                                PhotoImageBean photoImageBean = JSON.parseObject(obj.toJSONString(), PhotoImageBean.class);
                                if (shortTitle != null && !shortTitle.equals("")) {
                                    photoImageBean.setTitle(shortTitle);
                                } else {
                                    photoImageBean.setTitle(title);
                                }
                                photoImageList.add(photoImageBean);
                            }
                            Message message = new Message();
                            message.obj = object;
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        // Other codes, such as 404 or 500, release the response and show the retry
                        // prompt without touching the cache.
                        response.close();
                        handler.sendEmptyMessage(2);
                    }
                }
            });
        }
    }





    private void stringSplit(String str){
        String[] urlString = str.split("/");
        fileName = urlString[urlString.length - 1];
        dir = str.replace("/" + fileName, "");
    }


    /**
     * Binds the footer bar. The like, collect and share icons are routed to this activity's
     * onClick.
     */
    private void initCommentView() {
        news_detail_foot_bar = findViewById(R.id.news_detail_foot_bar);
        news_comment = (TextView) findViewById(R.id.news_comment);
        like_good = (ImageView) findViewById(R.id.like_good);
        like_count = (TextView) findViewById(R.id.like_count);
        collect = (ImageView) findViewById(R.id.collect);
        collect_count = (TextView) findViewById(R.id.collect_count);
        share_news = (ImageView) findViewById(R.id.share_news);

        like_good.setOnClickListener(this);
        collect.setOnClickListener(this);
        share_news.setOnClickListener(this);

        // Any non-empty fromType hides the whole footer bar, so launches that pass it get no
        // comment, like, collect or share controls.
        if(fromType!=null&&!fromType.equals("")){
            fromType.equals("imageList");
            news_detail_foot_bar.setVisibility(View.GONE);
        }


        back_detailnews = (ImageView) findViewById(R.id.back_detailnews);
        back_detailnews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        goto_comment = (ImageView) findViewById(R.id.goto_comment);
        comment_count = (TextView) findViewById(R.id.comment_count);

        goto_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening comments needs the gallery id, so taps before a successful load are
                // ignored. sourceId is passed along as loaded and may be null.
                if (id != null && !id.equals("")) {
                    Intent intent = new Intent(NewsPhotoDetailActivity.this, NewsCommentActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("sourceId",sourceId);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Runs on the main thread for each message 1, after id has been set, and builds the comment
     * dialog, the captions and the pager from photoImageList.
     */
    public void reSetView() {
        // 添加评论的操作
        mCommDialogView = new CommDialogClass();
        // The presenter is bound to the gallery id, so comments go to the story loaded from the
        // JSON, not to story_id.
        mCommPresenter = new CommDialogPresenter(this,mCommDialogView, id);
        news_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests are sent to the login screen instead of the comment dialog.
                if(BaseApp.isLogin()){
                    if (mCommDialogView != null) {
                        mCommDialogView.showCommDialog();
                    }
                }else{
                    Intent intent = new Intent(NewsPhotoDetailActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                }

            }
        });


        // The empty listener makes the caption layout clickable, so taps on it are consumed there
        // rather than passing to views beneath it.
        mPhotoTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Needs at least one image, because an empty imageList makes get(0) throw. These texts are
        // set by hand because the page listener below is not called for the initial page.
        mPhotoTitleTv.setText(photoImageList.get(0).getTitle()); // 新闻的标题
        mPhotoDescTv.setText(photoImageList.get(0).getDescription()); // 第一张描述的文字
        mPhotoCountTv.setText(1 + "/" + photoImageList.size()); // 当前页数/图片总数
        // 对于当前几张图片进行初始化的操作.
        mHackyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mPhotoDescTv.setText(photoImageList.get(position).getDescription()); // 当前图片描述的文字
                mPhotoTitleTv.setText(photoImageList.get(position).getTitle());
                // The counter is one-based, so position 2 of 5 images shows "3/5".
                mPhotoCountTv.setText((position+1) + "/" + photoImageList.size()); // 当前页数/图片总数
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is set after the listener, and getCount reads the live list, so the pager
        // shows whatever the load has added.
        mHackyViewPager.setAdapter(new PhotoPagerAdapter());
    }

    /**
     * description: 返回数据的VPAdapter
     *
     */
    class PhotoPagerAdapter extends PagerAdapter {

        /**
         * Reports the current size of photoImageList, or 0 pages if the list is null.
         */
        @Override
        public int getCount() {
            // 获取图片的长度
            return photoImageList == null ? 0 : photoImageList.size();
        }
        /**
         * instantiateItem returns the PhotoView itself as the page key, so an identity comparison
         * is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page view the pager no longer keeps; the counterpart of addView in
            // instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh PhotoView is created for each page, which gives every image pinch zoom.
            PhotoView photoView = new PhotoView(NewsPhotoDetailActivity.this);
            String str = UrlUtil.getResStaticUrl(NewsPhotoDetailActivity.this);
            // Absolute URLs load as they are. Anything else is treated as a path under the
            // resource static URL, so "img/1.jpg" becomes that base followed by "img/1.jpg".
            if (photoImageList.get(position).getUrl().startsWith("http")) {
                Picasso.with(NewsPhotoDetailActivity.this)
                        .load(photoImageList.get(position).getUrl())
                        .placeholder(R.mipmap.ic_loading)
                        .error(R.mipmap.ic_load_fail)
                        .into(photoView);
            }else{
                Picasso.with(NewsPhotoDetailActivity.this)
                        .load(str + photoImageList.get(position).getUrl())
                        .placeholder(R.mipmap.ic_loading)
                        .error(R.mipmap.ic_load_fail)
                        .into(photoView);
            }

            // A tap toggles both the bars' slide animation and the status bar, so the two flags
            // change together.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    hideToolBarAndTextView();
                    hideOrShowStatusBar();
                }
            });
            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }
    }

    /**
     * 对于Activity中的状态栏进行隐藏与显示
     */
    private void hideOrShowStatusBar() {
        // The flag starts false, so the first tap calls exit and the next calls enter, alternating
        // from then on; the flag is flipped after the call.
        if (mIsStatusBarHidden) {
            SystemUiVisibilityUtil.enter(this);
        } else {
            SystemUiVisibilityUtil.exit(this);
        }
        mIsStatusBarHidden = !mIsStatusBarHidden;
    }

    /**
     * 隐藏ToolBar和TextView
     */
    public void hideToolBarAndTextView() {
        // The flag is flipped before the animation starts, so it always names the state being
        // moved into.
        isHidden = !isHidden;
        // The start and end values only set up the animator. The translations are computed from
        // the animated fraction, which runs from 0 to 1 in both directions.
        if (isHidden) {
            // 隐藏ToolBar和TextView
            startAnimation(true, 1.f, 0.f);
        } else {
            // 显示ToolBar和TextView
            startAnimation(false, 0.1f, 1f);
        }
    }

    /**
     * 动画
     *
     * @param isHidden 是否隐藏ToolBar和TextView
     * @param start 起始值
     * @param end 结束值
     */
    private void startAnimation(final boolean isHidden, float start, float end) {
        // The 500 ms animation's fraction drives the offsets of both views on each frame.
        ValueAnimator animator = ValueAnimator.ofFloat(start, end).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float toolbarTransY;
                float textViewTransY;
                // Hiding moves the toolbar up by its own height and the caption layout down by its
                // own height; at fraction 0.5 with a 56 px toolbar, the toolbar sits at -28.
                // Showing runs the same paths back from -height and +height to 0.
                if (isHidden) {
                    // 隐藏ToolBar和TextView
                    toolbarTransY = (0.0f - animation.getAnimatedFraction()) * mToolbar.getHeight();
                    textViewTransY = animation.getAnimatedFraction() * mPhotoTextLayout.getHeight();

                } else {
                    // 显示ToolBar和TextView
                    toolbarTransY = (animation.getAnimatedFraction() - 1) * mToolbar.getHeight();
                    textViewTransY = (1 - animation.getAnimatedFraction()) * mPhotoTextLayout.getHeight();
                }
                // Heights are read on every frame, so a size change during the animation is
                // followed.
                mToolbar.setTranslationY(toolbarTransY);
                mPhotoTextLayout.setTranslationY(textViewTransY);
            }
        });
        animator.start();
    }

    /**
     * Thin view that forwards show and hide to mCommPresenter; the null checks cover any call made
     * before reSetView has created the presenter.
     */
    private class CommDialogClass implements ICommDialogView {
        @Override
        public void showCommDialog(){
            if(mCommPresenter!=null){
                mCommPresenter.showCommDialog();
            }
        }

        @Override
        public void hideCommDialog(){
            if(mCommPresenter!=null){
                mCommPresenter.dissmissCommDialog();
            }
        }
    }

    /**
     * 构建跳转到图集详情页的Intent. data is the gallery's JSON URL, which getImagsData reads.
     */
    public static Intent getNewsDetailIntent(Context context, String data) {
        Intent intent = new Intent(context, NewsPhotoDetailActivity.class);
        intent.putExtra(PHOTO_DETAIL, data);
        return intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect:
                // Collecting needs a non-empty token; without one, the login screen opens.
                if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                    // isCollect, set by getNewsInfo or by the last successful toggle, decides
                    // whether this tap adds or cancels.
                    if (isCollect) {
                        cancelcCollectNews();
                    } else {
                        collectNews();
                    }
                } else {
                    Intent intent = new Intent(this, UserLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.share_news:
                // Sharing needs a network. The dialog opens and a share action is recorded
                // immediately.
                if(NetWorkUtil.isNetworkAvailable(this)){
                    showShareDialog();
                    // 分享行为统计
                    shareStory();
                }else{
                    ToastUtils.showShort(this, "网络不给力");
                }
                break;
            case R.id.like_good:
                if (NetWorkUtil.isNetworkAvailable(this)) {
                    // Logged-in users can toggle the like without limit.
                    if (BaseApp.isLogin()) {
                        if (isLike) {
                            cancelGoodNews();
                        } else {
                            addGoodNews();
                        }
                    } else {
                        // Guests are limited by an SPUtils counter keyed by "good_like" plus
                        // story_id, for example "good_like42". addGoodNews raises it on each
                        // successful like and cancelling never lowers it, so after three likes
                        // further taps only show the toast.
                        int count = (Integer) SPUtils.get(this, "good_like" + story_id, 0);
                        if (count < 3) {
                            if (isLike) {
                                cancelGoodNews();
                            } else {
                                addGoodNews();
                            }
                        }else{
                            ToastUtils.showLong(this,"已经多次点过赞了");
                        }
                    }
                }else{
                    ToastUtils.showShort(this,getResources().getString(R.string.no_net));
                }

                break;
        }
    }

    //分享
    private void share(UMWeb cover) {
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        new ShareAction(this)
                .withMedia(cover)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can complete flows that return from another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    private void addGoodNews() {
        // On success, shows the liked icon and adds one to the displayed count, where an empty
        // label counts as zero: "7" becomes "8" and "" becomes "1".
        GoodNewsModel goodNewsModel = new GoodNewsModel();
        goodNewsModel.token = BaseApp.getToken();
        goodNewsModel.story_id = story_id;
        Commrequest.addGoodNews(NewsPhotoDetailActivity.this, goodNewsModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
                like_good.setImageResource(R.mipmap.good_like);
                String temp = like_count.getText().toString();
                if (temp != null && !temp.equals("")) {
                    int data = Integer.parseInt(temp);
                    like_count.setText(String.valueOf(data + 1));
                } else {
                    like_count.setText("1");
                }
                isLike = true;
                // Both branches store count + 1, so the counter grows by one per successful like,
                // for logged-in users as well.
                int count = (Integer) SPUtils.get(NewsPhotoDetailActivity.this, "good_like" + story_id, 0);
                if (count > 0) {
                    SPUtils.put(NewsPhotoDetailActivity.this, "good_like" + story_id, count + 1);
                } else {
                    SPUtils.put(NewsPhotoDetailActivity.this, "good_like" + story_id, count + 1);
                }
            }

            @Override
            public void onFailure(BaseJsonBean response, String error) {
                // On failure only the error is shown; the icon, the count and isLike stay
                // unchanged.
                ToastUtils.showShort(NewsPhotoDetailActivity.this, error);

            }
        });
    }

    private void cancelGoodNews() {
        // Reverses the icon and the count. A count that reaches zero is shown blank, matching how
        // getNewsInfoCountData shows "0", so "1" becomes "" and "5" becomes "4".
        GoodNewsModel goodNewsModel = new GoodNewsModel();
        goodNewsModel.token = BaseApp.getToken();
        goodNewsModel.story_id = story_id;
        Commrequest.cancelGoodNews(NewsPhotoDetailActivity.this, goodNewsModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
                like_good.setImageResource(R.mipmap.news_detail_bottom_good);
                String temp = like_count.getText().toString();
                if (temp != null && !temp.equals("")) {
                    int data = Integer.parseInt(temp);
                    // A label of "0" is left as it is.
                    if (data >= 1) {
                        data -= 1;
                        if (data == 0) {
                            like_count.setText("");
                        } else {
                            like_count.setText(String.valueOf(data));
                        }
                    }
                } else {
                    like_count.setText("");
                }
                isLike = false;
            }

            @Override
            public void onFailure(BaseJsonBean response, String error) {
                ToastUtils.showShort(NewsPhotoDetailActivity.this, error);

            }
        });
    }

    private void collectNews() {
        // Collection is keyed by the gallery id rather than story_id, so it relies on a completed
        // gallery load.
        final CollectionStoryModel collectionStoryModel = new CollectionStoryModel();
        collectionStoryModel.token = BaseApp.getToken();
        collectionStoryModel.story_id = id;

        Commrequest.collectionStory(NewsPhotoDetailActivity.this, collectionStoryModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
                collect.setImageResource(R.mipmap.favorite_selected);
                // Counts the same way as likes: "" becomes "1" and "3" becomes "4".
                String temp = collect_count.getText().toString();
                if (temp != null && !temp.equals("")) {
                    int data = Integer.parseInt(temp);
                    collect_count.setText(String.valueOf(data + 1));
                } else {
                    collect_count.setText("1");
                }
                isCollect = true;
            }

            @Override
            public void onFailure(BaseJsonBean response, String error) {
                ToastUtils.showShort(NewsPhotoDetailActivity.this, error);
            }
        });
    }

    private void cancelcCollectNews() {
        // Keyed by the gallery id as well. On success, any label of "1" or less is cleared, so "1"
        // becomes "" and "3" becomes "2".
        final CancelCollectionedStoryModel cancelcollectionedStoryModel = new CancelCollectionedStoryModel();
        cancelcollectionedStoryModel.story_id = id;
        Commrequest.cancelSingeCollection(NewsPhotoDetailActivity.this, cancelcollectionedStoryModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
                collect.setImageResource(R.mipmap.favorite_regular);
                String temp = collect_count.getText().toString();
                if (temp != null && !temp.equals("")) {
                    int data = Integer.parseInt(temp);
                    if (data > 1) {
                        collect_count.setText(String.valueOf(data - 1));
                    } else {
                        collect_count.setText("");
                    }
                } else {
                    collect_count.setText("");
                }
                isCollect = false;
            }

            @Override
            public void onFailure(BaseJsonBean response, String error) {
                ToastUtils.showShort(NewsPhotoDetailActivity.this, error);
            }
        });
    }

    private void getNewsInfo(String id) {
        // Runs only with a token. In the response, a goodStatus or collectionStatus of "1" selects
        // the active icon and sets isLike or isCollect; any other value resets them.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            Commrequest.getNewsUserState(NewsPhotoDetailActivity.this, id, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean response, int id) {
                    // The token is checked again when the response arrives. The branch below,
                    // which reads the statuses from a nested data object, runs only if the token
                    // has become empty in the meantime.
                    if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                        JSONObject object = JSON.parseObject(response.object);
                        String goodStatus = object.getString("goodStatus");
                        String collectionStatus = object.getString("collectionStatus");
                        if (goodStatus.equals("1")) {
                            like_good.setImageResource(R.mipmap.good_like);
                            isLike = true;
                        } else {
                            like_good.setImageResource(R.mipmap.news_detail_bottom_good);
                            isLike = false;
                        }
                        if (collectionStatus.equals("1")) {
                            collect.setImageResource(R.mipmap.favorite_selected);
                            isCollect = true;
                        } else {
                            collect.setImageResource(R.mipmap.favorite_regular);
                            isCollect = false;
                        }
                    } else {
                        JSONObject object = JSON.parseObject(response.object);
                        JSONObject data = object.getJSONObject("data");
                        String goodStatus = data.getString("goodStatus");
                        String collectionStatus = data.getString("collectionStatus");
                        if (goodStatus.equals("1")) {
                            like_good.setImageResource(R.mipmap.good_like);
                            isLike = true;
                        } else {
                            like_good.setImageResource(R.mipmap.news_detail_bottom_good);
                            isLike = false;
                        }
                        if (collectionStatus.equals("1")) {
                            collect.setImageResource(R.mipmap.favorite_selected);
                            isCollect = true;
                        } else {
                            collect.setImageResource(R.mipmap.favorite_regular);
                            isCollect = false;
                        }
                    }
                }

                // Failures are ignored, leaving the icons from the layout and both flags as they
                // were.
                @Override
                public void onFailure(BaseJsonBean response, String error) {

                }
            });
        }

    }


    /**
     * Created while the activity is constructed on the main thread, so it delivers messages there.
     * dispatchMessage is overridden directly and handles what 1 and 2; other values are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loading.setVisibility(View.GONE);
                    final JSONObject object = (JSONObject) msg.obj;
                    // Read again from the object on the main thread, then used for the count
                    // request and the comment presenter.
                    id = object.getString("id");
                    sourceId = object.getString("sourceId");
                    // The counts go into the footer views passed in, keyed by sourceId and id.
                    getNewsInfoCountData(sourceId,id, comment_count,like_count,collect_count);
                    reSetView();
                    break;
                case 2:
                    setLoadingStatus();
                    break;

            }
        }
    };

    /**
     * Replaces the spinner with the refresh text and turns the whole overlay into a retry button.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                // A retry re-runs both the gallery load and the like and collect state check.
                // Without a network, the prompt comes back with a toast.
                if (NetWorkUtil.isNetworkAvailable(NewsPhotoDetailActivity.this)) {
                    getImagsData();
                    getNewsInfo(story_id);
                }else{
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(NewsPhotoDetailActivity.this,getResources().getString(R.string.no_net));
                }
            }
        });
    }

    /**
     * Only successful shares are counted: onResult logs the platform and records a "Forward"
     * analytics event, while start, error and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(NewsPhotoDetailActivity.this, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause so the analytics SDK can time this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void closePhotoStory(){
        // Reports a close_story action for story_id with the device id and either the token or,
        // for guests, the saved user_id, or "" if there is none; the result is ignored.
        CollectAppActionModel closeStoryActionModel = new CollectAppActionModel();
        closeStoryActionModel.action = "close_story";
        closeStoryActionModel.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            closeStoryActionModel.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(this, "user_id", "");
            if (user_id != null && !user_id.equals("")) {
                closeStoryActionModel.user_id = user_id;
            } else {
                closeStoryActionModel.user_id = "";
            }
        }
        closeStoryActionModel.data_id = story_id;
        closeStoryActionModel.count = "1";
        Commrequest.collectAction(NewsPhotoDetailActivity.this, closeStoryActionModel, new ResponseListener() {
                    @Override
                    public void onResponse(BaseJsonBean response, int id) {

                    }

                    @Override
                    public void onFailure(BaseJsonBean response, String error) {

                    }
                }

        );
    }

    @Override
    public void onBackPressed() {
        // The report is sent only on the back key; the toolbar navigation and the back icon call
        // finish without it.
        super.onBackPressed();
        closePhotoStory();
    }

    private void shareStory(){
        // Same report as closePhotoStory, with action "share", share_type "0" and a count of one.
        // It is sent from the share icon and again for each platform picked in the dialog.
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = "share";
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(this, "user_id", "");
            if (user_id != null && !user_id.equals("")) {
                collectAppActionModel.user_id = user_id;
            } else {
                collectAppActionModel.user_id = "";
            }
        }
        collectAppActionModel.share_type = "0";
        collectAppActionModel.data_id = story_id;
        collectAppActionModel.count = "1";
        Commrequest.collectAction(NewsPhotoDetailActivity.this, collectAppActionModel, new ResponseListener() {
                    @Override
                    public void onResponse(BaseJsonBean response, int id) {

                    }

                    @Override
                    public void onFailure(BaseJsonBean response, String error) {

                    }
                }

        );
    }

    //弹出底部分享框
    private void showShareDialog() {
        // Bottom sheet with four platform buttons. Each button dismisses the sheet, builds a fresh
        // link with setWeb, shares to its platform and records a share action.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_bottom_sheet, null);
        ImageView wxcircle = (ImageView) view.findViewById(R.id.share_wxcircle);
        ImageView wx = (ImageView) view.findViewById(R.id.share_wx);
        ImageView sina = (ImageView) view.findViewById(R.id.share_sina);
        ImageView qq = (ImageView) view.findViewById(R.id.share_qq);
        TextView share_cancel = (TextView) view.findViewById(R.id.share_cancel);

        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Position 1 is WEIXIN in sharePlatform; 2, 3 and 4 below map to WEIXIN_CIRCLE,
                // SINA and QQ.
                sharePlatform(setWeb(), 1);
                shareStory();
            }
        });
        wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(), 2);
                shareStory();
            }
        });
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(), 3);
                shareStory();
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(), 4);
                shareStory();
            }
        });
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Builds the shared link from the API URL and story_id, so story 42 gives source_id=42. The
     * share text comes from the first loaded image; before any has loaded there is none.
     */
    private UMWeb setWeb() {
        UMWeb web = new UMWeb(UrlUtil.getApiUrl(NewsPhotoDetailActivity.this) +"mobile/view/share_show?source_type=news_detail&source_id="+story_id);
        UMImage image;
        // A non-empty headImage is joined to the static URL through checkSeparator; otherwise the
        // app's launcher icon is the thumbnail.
        if(headImage!=null&&!headImage.equals("")){
            String str = UrlUtil.getStaticUrl(NewsPhotoDetailActivity.this) + StringUrlUtil.checkSeparator(headImage);
             image = new UMImage(NewsPhotoDetailActivity.this,str);
        }else{
             image = new UMImage(NewsPhotoDetailActivity.this, R.mipmap.ic_launcher);
        }
        web.setThumb(image);
        // The title follows the same rule as the captions: shortTitle when non-empty, otherwise
        // title.
        if (shortTitle != null && !shortTitle.equals("")) {
            web.setTitle(shortTitle);
        } else {
            web.setTitle(title);
        }
        String text = photoImageList.isEmpty() ? null : photoImageList.get(0).getDescription();
        if (text != null && !text.equals("")) {
            // Descriptions are cut to their first 50 characters: an 80-character text keeps
            // characters 0 to 49, and a text of exactly 50 is kept whole.
            if (text.length() >= 50) {
                web.setDescription(text.substring(0, 50));
            } else {
                web.setDescription(text);
            }
        }
        return web;
    }

    /**
     * Shares straight to one platform chosen by share_position: 1 WEIXIN, 2 WEIXIN_CIRCLE, 3 SINA,
     * 4 QQ. Any other value shares nothing.
     */
    private void sharePlatform(UMWeb umWeb, int share_position) {
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);

        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        if (share_position == 1) {
            new ShareAction(this)
                    .withMedia(umWeb)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        } else if (share_position == 2) {
            new ShareAction(this)
                    .withMedia(umWeb)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        } else if (share_position == 3) {
            new ShareAction(this)
                    .withMedia(umWeb)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();
        } else if (share_position == 4) {
            new ShareAction(this)
                    .withMedia(umWeb)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .share();
        }
    }

    /**
     * 获取评论和点赞的数量
     * @param sourceId
     * @param id
     */

    private void getNewsInfoCountData(String sourceId,final String id, final TextView comment_count, final TextView like_count, final TextView collect_count) {
        // Does nothing when sourceId is empty. Offline, it reads a cached response string stored
        // through SPUtils under id; online, it asks the server. Either way a count of "0" is shown
        // blank, so commentCount "12" shows "12" and "0" shows nothing.
        String temp = null;
        if (sourceId != null && !sourceId.equals("")) {
            if (!NetWorkUtil.isNetworkAvailable(this)) {
                temp = (String) SPUtils.get(this, id, "");
                if (temp != null && !temp.equals("")) {

                    // The cached string is a serialized BaseJsonBean whose object field holds the
                    // counts JSON, the same shape as the online response.
                    BaseJsonBean baseJsonBean = JSONObject.parseObject(temp, BaseJsonBean.class);
                    JSONObject jsonObject = JSONObject.parseObject(baseJsonBean.object);
                    if (jsonObject.getString("commentCount").equals("0")) {
                        comment_count.setText("");
                    } else {
                        comment_count.setText(jsonObject.getString("commentCount"));
                    }
                    if (jsonObject.getString("goodCount").equals("0")) {
                        like_count.setText("");
                    } else {
                        like_count.setText(jsonObject.getString("goodCount"));
                    }
                    if (jsonObject.getString("collectionCount").equals("0")) {
                        collect_count.setText("");
                    } else {
                        collect_count.setText(jsonObject.getString("collectionCount"));
                    }
                }
            } else {
                // Online counts are shown but not written to the SPUtils store here.
                Commrequest.getGOOdCommentCount(this, sourceId, id, new ResponseListener() {
                    @Override
                    public void onResponse(BaseJsonBean response, int succeedCode) {
                        System.out.println(response.object);
                        // An empty or null object leaves the labels untouched.
                        if (response.object != null && !response.object.equals("")) {
                            JSONObject object = JSON.parseObject(response.object);
                            if (object.getString("commentCount").equals("0")) {
                                comment_count.setText("");
                            } else {
                                comment_count.setText(object.getString("commentCount"));
                            }
                            if (object.getString("goodCount").equals("0")) {
                                like_count.setText("");
                            } else {
                                like_count.setText(object.getString("goodCount"));
                            }
                            if (object.getString("collectionCount").equals("0")) {
                                collect_count.setText("");
                            } else {
                                collect_count.setText(object.getString("collectionCount"));
                            }
                        }
                    }

                    // Failures leave the count labels as they were.
                    @Override
                    public void onFailure(BaseJsonBean response, String error) {
                    }
                });
            }
        }
    }
}
