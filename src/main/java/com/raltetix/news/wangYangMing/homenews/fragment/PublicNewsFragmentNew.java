/*
 * Shows one subject's news feed: a banner of focus stories above a paged list, both filled from
 * static JSON files fetched with conditional GETs. Each fetched file is mirrored to disk and
 * SharedPreferences, and that cached copy is used when a fetch fails, returns 304 or is not JSON.
 * A refresh is a chain of steps driven by handler message codes: the optional focus file, then
 * page_info.json, then del_list.json, then the first list file, each step sending the next code.
 * Load-more first walks numbered page files, then numbered block files counting down, skipping
 * positions named in the deletion list. Tapping a row or a banner image opens a screen chosen by
 * its list type and reports an action.
 */
package com.raltetix.news.wangYangMing.homenews.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ThreadUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.ReadNoPicMode;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.wangYangMing.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.wangYangMing.homenews.adapter.MultipleItemQuickAdapter;
import com.raltetix.news.wangYangMing.homenews.model.PageInfoBean;
import com.raltetix.news.wangYangMing.homenews.model.SubjectMainListBean;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;
import com.raltetix.news.wangYangMing.homenews.model.ToutiaoFocusBean;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoPlayerActivity;
import com.raltetix.news.wangYangMing.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.widget.bannerView.BannerView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jpush.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Build it through newInstance so the title and subject code arrive as arguments. onCreateView
 * reads them before onActivityCreated uses subjectCode for URL lookup and as the prefix of every
 * cache key.
 */
public class PublicNewsFragmentNew extends BaseAppFragment {

	private View view;
	private RecyclerView recyclerview;
	private BannerView mBanner;
	/**
	 * Overlay that covers the list until the first page arrives. After a failure setLoadingStatus
	 * turns it into the tap-to-retry target.
	 */
	private FrameLayout loading;
	private MultipleItemQuickAdapter adapter;
	private ProgressBar loading_progress;
	private TextView refresh;
	private SmartRefreshLayout refreshLayout;
	/**
	 * Filled by pageInfoData from page_info.json. Only its last position is read, and that becomes
	 * int_last_position and then blockPage.
	 */
	private PageInfoBean pageInfoBean;
	private int int_last_position;
	/**
	 * Positions, in block numbering, whose entries are dropped from block files. delListData
	 * refills it before the first list file of each refresh is requested.
	 */
	private ArrayList<Integer> delList = new ArrayList<Integer>();
	/**
	 * Number of the next block file for load-more, set to ceil((last_position - 1) / 16) by
	 * pageInfoData and decremented after each block is merged. 0 or -1 makes loadMore report no
	 * more data. A fetched file with fewer than 10 entries sets it to 0.
	 */
	private int blockPage = 0;
	/**
	 * Number of the next page file. reLoad sets it to 1, and the first list file (jsonUrl itself)
	 * raises it to 2, so later requests start at 00000002.json. Message 6 reads the value 2 as
	 * "first page just loaded".
	 */
	private int page = 1;
	/**
	 * Page count from temp_page_count in page_info.json. A value of 1 stops load-more at once, and
	 * load-more compares it with page to flag the last page file.
	 */
	private int pageTotal = 0;
	/**
	 * Relative paths returned by the subject lookup in getJsonData. An empty focusUrl skips the
	 * banner fetch, and an empty jsonUrl ends a refresh with the retry overlay.
	 */
	private String jsonUrl = "";
	private String focusUrl = "";
	/**
	 * The same instance is handed to the adapter, so every load mutates it in place and then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<TouTiaoListBean> tbList = new ArrayList<TouTiaoListBean>();
	/**
	 * Banner entries. Besides feeding the header, removeFocusListSame uses them to drop list rows
	 * that share an id with a banner story.
	 */
	private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<ToutiaoFocusBean>();
	/**
	 * One shared OkHttp client used for the focus, page info, deletion list and list file
	 * requests.
	 */
	OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
	private static final String KEY = "key";
	private static final String CODE = "code";
	/**
	 * Header view that holds the banner. It is added in initView and later removed or re-added by
	 * initBanner depending on whether focus data exists.
	 */
	private View adview;
	private String title = "";
	private String subjectCode = "";
	/**
	 * True once load-more has moved from numbered page files to numbered block files. It is set
	 * when the last page file holds 10 or more entries and cleared by reLoad.
	 */
	private boolean isAtBlock = false;
	/**
	 * JSON snapshot of the whole tbList, rebuilt after each fresh list file. It is persisted only
	 * when page is 2.
	 */
	private JSONArray total;
	/**
	 * Set to true whenever a load was asked to clear the list first, whether or not data came
	 * back.
	 */
	private boolean isPullDown = false;

	/**
	 * Stores the title and subject code under KEY and CODE; onCreateView reads them back into
	 * fields.
	 */
	public static PublicNewsFragmentNew newInstance(String title, String code) {
		Bundle args = new Bundle();
		args.putString(KEY, title);
		args.putString(CODE, code);
		PublicNewsFragmentNew fragment = new PublicNewsFragmentNew();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Shows any cached list and banner at once, then always starts a network refresh through
		// autoRefresh, which fires onRefresh and so reLoad.
		super.onActivityCreated(savedInstanceState);
		// Must run before autoRefresh, because reLoad and the handler steps read jsonUrl and
		// focusUrl.
		getJsonData();
		// The whole list cached under the bare subject code is written by listIndexData after the
		// first page of a successful fetch.
		String subjectJson = (String) SPUtils.get(getActivity(), subjectCode,
				"");
		Log.i("ShareP_subjectCode1", subjectJson);
		String subjectCodeExpressJson = (String) SPUtils.get(getActivity(),
				subjectCode + "_express", "");
		Log.i("ShareP_subjectCode_express1", subjectCodeExpressJson);
		// The cached banner is applied only when a cached list also exists. With no list cache the
		// banner waits for the refresh chain.
		if (subjectJson != null && !subjectJson.equals("")) {
			if (subjectCodeExpressJson != null
					&& !subjectCodeExpressJson.equals("")) {
				setExpressData(subjectCodeExpressJson);
				initBanner(focusList);
			}
			// Each cached element is re-serialised and parsed as TouTiaoListBean, then appended to
			// the adapter's backing list.
			JSONArray messageJA = JSONArray.parseArray(subjectJson);
			for (int i = 0; i < messageJA.size(); i++) {
				JSONObject jsonObject = (JSONObject) messageJA.get(i);
				TouTiaoListBean touTiaoListBean = JSON.parseObject(
						jsonObject.toJSONString(), TouTiaoListBean.class);
				tbList.add(touTiaoListBean);
			}
			// With rows in hand the loading overlay is hidden at once. Every branch here still
			// calls autoRefresh, so cached content is always followed by a fetch.
			if (tbList.size() > 0) {
				loading.setVisibility(View.GONE);
				// Posting defers the adapter notification onto the RecyclerView's message queue
				// rather than running it during this lifecycle call.
				recyclerview.post(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
				refreshLayout.autoRefresh();
			} else {
				refreshLayout.autoRefresh();
			}
		} else {
			refreshLayout.autoRefresh();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout params come from the fragment
		// container when it is attached.
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.smart_fragment_hot_news, null);
		Bundle bundle = getArguments();
		// Without arguments, title and subjectCode keep their empty defaults, and the lookups and
		// cache keys then use the empty code.
		if (bundle != null) {
			title = bundle.getString(KEY);
			subjectCode = bundle.getString(CODE);
		}
		initView(view, inflater, container);

		return view;
	}

	/**
	 * Wires the list, the banner header and the pull-to-refresh layout. The adapter is bound to
	 * tbList, so later loads only mutate that list and notify.
	 */
	private void initView(View view, LayoutInflater inflater,
			ViewGroup container) {
		recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
		// Inflated against the container without attaching, so it can be added as an adapter
		// header and later removed and re-added.
		adview = inflater.inflate(R.layout.header_public_view, container,
				false);
		mBanner = (BannerView) adview.findViewById(R.id.bannerView);
		loading = (FrameLayout) view.findViewById(R.id.loading);
		loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
		refresh = (TextView) view.findViewById(R.id.refresh);
		refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
		recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new MultipleItemQuickAdapter(getActivity(), tbList);
		// Header is added once here; initBanner re-adds it only when getHeaderLayoutCount is 0, so
		// it is never added twice.
		adapter.addHeaderView(adview);
		recyclerview.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view,
									int position) {
				// The listener's position is used directly as an index into tbList, the adapter's
				// data list.
				TouTiaoListBean model = tbList.get(position);
				setClickEvent(model);
			}
		});
		//这个的作用是关闭列表滚到底部的时候继续上拉加载更多
		refreshLayout.setEnableAutoLoadMore(false);
		// Pull-down and autoRefresh both land here and restart the whole fetch chain from the
		// focus file.
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				reLoad();
			}
		});
		// Fired only by an explicit pull-up, since auto load-more is switched off just above.
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				loadMore();
			}
		});
	}

	/**
	 * Rebuilds focusList from a cached focus JSON's "focusPic" array without touching the network.
	 */
	private void setExpressData(String subjectCodeExpressJson) {
		JSONObject jsonObject = JSON.parseObject(subjectCodeExpressJson);
		JSONArray focusPicJA = jsonObject.getJSONArray("focusPic");
		// The list is cleared only when the new array has entries, so an empty cached array leaves
		// any existing banner items in place.
		if (focusPicJA.size() > 0) {
			focusList.clear();
		}
		for (int k = 0; k < focusPicJA.size(); k++) {
			ToutiaoFocusBean toutiaoFocusBean = JSON.parseObject(
					focusPicJA.getJSONObject(k).toJSONString(),
					ToutiaoFocusBean.class);
			focusList.add(toutiaoFocusBean);
		}
	}

	public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {
		@Override
		public View create(BannerItem item, int position, ViewGroup container) {
			ImageView view = new ImageView(container.getContext());
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			String bannerUrl = item.url;
			final String bannerStaticUrl = UrlUtil.getResStaticUrl(getActivity());
			// Relative path of the item's detail file. It is passed as-is for some types and
			// prefixed with bannerStaticUrl for others.
			final String bannerEndJsonUrl = StringUrlUtil.checkSeparator(bannerUrl);
			final String listType = item.listType;
			final String banneId = item.id;
			String desc;
			if (item.shortTitle != null && !item.shortTitle.equals("")) {
				desc = item.shortTitle;
			} else {
				if (item.title != null && !item.title.equals("")) {
					desc = item.title;
				} else {
					desc = null;
				}
			}
			String img = item.image;
			// Paths not starting with "http" (which also covers "https") are treated as relative.
			// For example "pic/a.jpg" becomes bannerStaticUrl + "pic/a.jpg".
			if (!img.startsWith("http")) {
				img = bannerStaticUrl + item.image;
			}
			// In no-picture reading mode only the bundled default banner is shown and no image is
			// requested.
			if (ReadNoPicMode.isReadNoPicMode(getActivity())) {
				view.setImageResource(R.mipmap.banner_default);
			} else {
				// The same default drawable serves as placeholder and error image, so a failed
				// load still fills the slot.
				GlideApp.with(getActivity()).load(img)
						.placeholder(R.mipmap.banner_default)
						.error(R.mipmap.banner_default).centerCrop().into(view);
			}
			/** 设置图片点击事件 */
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Types 1 to 4 open the same detail screen with both the full and the relative
					// URL, and so does type 6. Type 5 passes only the relative path, and type 7 passes no
					// endJsonUrl extra.
					if (listType.equals("1")) {
						startNews("open_story", banneId);
						Goto("jsonUrl", bannerStaticUrl + bannerEndJsonUrl,
								bannerEndJsonUrl, banneId, YJNewsDetailActivity.class);
					} else if (listType.equals("2")) {
						startNews("open_story", banneId);
						Goto("jsonUrl", bannerStaticUrl + bannerEndJsonUrl,
								bannerEndJsonUrl, banneId, YJNewsDetailActivity.class);
					} else if (listType.equals("3")) {
						startNews("open_story", banneId);
						Goto("jsonUrl", bannerStaticUrl + bannerEndJsonUrl,
								bannerEndJsonUrl, banneId, YJNewsDetailActivity.class);
					} else if (listType.equals("4")) {
						startNews("open_story", banneId);
						Goto("jsonUrl", bannerStaticUrl + bannerEndJsonUrl,
								bannerEndJsonUrl, banneId, YJNewsDetailActivity.class);
					} else if (listType.equals("5")) {
						/** 专题 */
						startNews("open_special", banneId);
						// Special topics receive only the relative path under "jsonUrl" and no
						// endJsonUrl extra.
						Goto("jsonUrl", bannerEndJsonUrl, banneId, ZhuanTiActivity.class);
					} else if (listType.equals("6")) {
						startNews("open_story", banneId);
						Goto("jsonUrl", bannerStaticUrl + bannerEndJsonUrl, bannerEndJsonUrl,
								banneId, YJNewsDetailActivity.class);
					} else if (listType.equals("7")) {
						/** 图集 */
						startNews("open_story", banneId);
						// The photo-set screen gets the full URL under "imgs" and the id.
						Goto("imgs", bannerStaticUrl + bannerEndJsonUrl,
								banneId, NewsPhotoDetailActivity.class);
					} else if (listType.equals("8")) {
						/** 视频 */
						ZhiBoBean zhiBoBean = new ZhiBoBean();
						// Unlike the list click handler, a banner video sends no action report.
						// Video types 0 and 1 open the live/review screen, 2 the player, 3 the
						// image-text player, and any other value opens nothing.
						zhiBoBean.id = item.id;
						zhiBoBean.sourceId = item.sourceId;
						zhiBoBean.image = item.image;
						zhiBoBean.videoType = item.videoType;
						zhiBoBean.videoUrl = item.videoUrl;
						if (item.videoType.equals("0")) {
							Intent it = new Intent(getActivity(),
									VideoLiveAndReviewActivity.class);
							it.putExtra("video", zhiBoBean);
							getActivity().startActivity(it);
						} else if (item.videoType.equals("1")) {
							Intent it = new Intent(getActivity(),
									VideoLiveAndReviewActivity.class);
							it.putExtra("video", zhiBoBean);
							getActivity().startActivity(it);
						} else if (item.videoType.equals("2")) {
							Intent it = new Intent(getActivity(),
									VideoPlayerActivity.class);
							it.putExtra("video", zhiBoBean);
							getActivity().startActivity(it);
						} else if (item.videoType.equals("3")) {
							Intent it = new Intent(getActivity(),
									ImageTextPlayerActivity.class);
							it.putExtra("video", zhiBoBean);
							getActivity().startActivity(it);
						}

					} else if (listType.equals("9")) {
						/** 网页 */
						startNews("open_story", banneId);
						// Web items pass the relative path under "web", without the static URL
						// prefix.
						Intent it = new Intent(getActivity(),
								WebUrlActivity.class);
						it.putExtra("web", bannerEndJsonUrl);
						getActivity().startActivity(it);
					} else if (listType.equals("10")) {
						/** 政务 */
						// 打开政务
						startNews("open_story", banneId);
						// Government items pass the relative path under "code".
						Intent zhengWutit = new Intent(getActivity(),
								ZWHDetailActivity.class);
						zhengWutit.putExtra("code", bannerEndJsonUrl);
						getActivity().startActivity(zhengWutit);
					}
				}
			});
			return view;
		}
	}

	private void setBanner(List<ToutiaoFocusBean> list) {
		// Copies each ToutiaoFocusBean field by field into a BannerItem. It then installs a fresh
		// factory, replaces the data list and restarts the banner on every call.
		List<BannerItem> bannerItemList = new ArrayList<BannerItem>();
		for (int i = 0; i < list.size(); i++) {
			ToutiaoFocusBean bean = list.get(i);
			BannerItem item = new BannerItem();
			item.image = bean.getImage();
			item.title = bean.getTitle();
			item.shortTitle = bean.getShortTitle();
			item.id = bean.getId();
			item.sourceId = bean.getSourceId();
			item.listType = bean.getListType();
			item.url = bean.getUrl();
			item.imageList = bean.getImageList();
			item.imageCount = bean.getImageCount();
			item.videoType = bean.getVideoType();
			item.videoUrl = bean.getVideoUrl();
			bannerItemList.add(item);
		}
		mBanner.setViewFactory(new BannerViewFactory());
		mBanner.setDataList(bannerItemList);
		mBanner.start();
	}

	private void initBanner(List<ToutiaoFocusBean> toutiaoFocusBeanList) {
		// A non-empty list shows the banner, re-adding the header first if it was removed earlier;
		// an empty list takes the whole header out of the adapter.
		if (toutiaoFocusBeanList.size() > 0) {
			if (adapter.getHeaderLayoutCount() == 0) {
				adapter.addHeaderView(adview);
			}
			setBanner(toutiaoFocusBeanList);
			mBanner.setVisibility(View.VISIBLE);
		} else {
			adapter.removeHeaderView(adview);
		}
	}

	/**
	 * Fetches the focus JSON for the banner and always continues the refresh chain with message 4
	 * where a branch sends one. A fresh copy is stored with its Last-Modified value for the next
	 * conditional request.
	 */
	private void getTouTiaoFocus(String focusPath) {
		final String staticUrl = UrlUtil.getStaticUrl(getActivity());
		final Context appContext = getActivity().getApplicationContext();
		// endFocusPath is the request path, while focusName and focusFilePath say where the disk
		// copy of the response is written.
		final String endFocusPath = StringUrlUtil.checkSeparator(focusPath);
		final String focusName = StringUrlUtil.getFileName(focusPath);
		final String focusFilePath = StringUrlUtil.getFilePath(focusPath);
		// Sent as If-Modified-Since only when no cached focus JSON exists. Otherwise the cached
		// "timestemp" value is sent back to the server.
		String timestamp = "1234567";
		String subjectCodeExpressJson = (String) SPUtils.get(getActivity(),
				subjectCode + "_express", "");
		Log.i("ShareP_subjectCode_express2", subjectCodeExpressJson);
		if (!TextUtils.isEmpty(subjectCodeExpressJson)) {
			timestamp = JSON.parseObject(subjectCodeExpressJson).getString(
					"timestemp");
		}
		// With an empty path no request is made and no message is sent from this method.
		if (endFocusPath != null && !endFocusPath.equals("")) {
			final Request request = new Request.Builder()
					.url(staticUrl + endFocusPath)
					.addHeader("If-Modified-Since", timestamp).build();
			// These callbacks run on OkHttp's worker thread; UI work is reached only through the
			// handler's message 4.
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					// On a network failure the cached focus JSON, if any, rebuilds focusList, and
					// the chain moves on either way.
					call.cancel();
					String subjectCodeExpressJson = (String) SPUtils.get(
							appContext, subjectCode + "_express", "");
					Log.i("ShareP_subjectCode_express3", subjectCodeExpressJson);
					if (!TextUtils.isEmpty(subjectCodeExpressJson)) {
						JSONObject jsonObject = JSON
								.parseObject(subjectCodeExpressJson);
						JSONArray focusPicJA = jsonObject
								.getJSONArray("focusPic");
						focusList.clear();
						for (int k = 0; k < focusPicJA.size(); k++) {
							ToutiaoFocusBean toutiaoFocusBean = JSON
									.parseObject(focusPicJA.getJSONObject(k)
											.toJSONString(),
											ToutiaoFocusBean.class);
							focusList.add(toutiaoFocusBean);
						}
						handler.sendEmptyMessage(4);
					} else {
						handler.sendEmptyMessage(4);
					}
				}

				@Override
				public void onResponse(Call call, Response response)
						throws IOException {
					// 200 with valid JSON replaces focusList, stamps the body with the response's
					// Last-Modified under "timestemp", and saves it to disk and SharedPreferences.
					if (response.code() == 200) {
						String lastModified = response.header("Last-Modified",
								"");
						// string() reads the whole body and closes it; the response is also closed
						// at the end of this callback.
						String json = response.body().string();
						// A 200 body that is not JSON is ignored, and the cached copy, if present,
						// is used instead.
						if (ParseIsJsonUtil.isJson(json)) {
							JSONObject jsonObject = JSON.parseObject(json);
							jsonObject.put("timestemp", lastModified);
							JSONArray focusPicJA = jsonObject
									.getJSONArray("focusPic");
							focusList.clear();
							for (int k = 0; k < focusPicJA.size(); k++) {
								ToutiaoFocusBean toutiaoFocusBean = JSON
										.parseObject(focusPicJA
												.getJSONObject(k).toJSONString(),
												ToutiaoFocusBean.class);
								focusList.add(toutiaoFocusBean);
							}
							FileHelper.writeConfigToSDCard(focusFilePath,
									focusName, jsonObject.toJSONString());
							// The stamped copy stored here is what onActivityCreated and the next
							// request read back.
							SPUtils.put(appContext, subjectCode + "_express",
									jsonObject.toJSONString());
							handler.sendEmptyMessage(4);
						} else {
							String subjectCodeExpressJson = (String) SPUtils
									.get(appContext, subjectCode
											+ "_express", "");
							Log.i("ShareP_subjectCode_express4",
									subjectCodeExpressJson);
							if (!TextUtils.isEmpty(subjectCodeExpressJson)) {
								JSONObject jsonObject = JSON
										.parseObject(subjectCodeExpressJson);
								JSONArray focusPicJA = jsonObject
										.getJSONArray("focusPic");
								focusList.clear();
								for (int k = 0; k < focusPicJA.size(); k++) {
									ToutiaoFocusBean toutiaoFocusBean = JSON
											.parseObject(
													focusPicJA
															.getJSONObject(k)
															.toJSONString(),
													ToutiaoFocusBean.class);
									focusList.add(toutiaoFocusBean);
								}
								handler.sendEmptyMessage(4);
							} else {
								handler.sendEmptyMessage(4);
							}
						}
					} else if (response.code() == 304) {
						String subjectCodeExpressJson = (String) SPUtils.get(
								appContext, subjectCode + "_express", "");
						Log.i("ShareP_subjectCode_express5",
								subjectCodeExpressJson);
						if (!TextUtils.isEmpty(subjectCodeExpressJson)) {
							JSONObject jsonObject = JSON
									.parseObject(subjectCodeExpressJson);
							JSONArray focusPicJA = jsonObject
									.getJSONArray("focusPic");
							focusList.clear();
							for (int k = 0; k < focusPicJA.size(); k++) {
								ToutiaoFocusBean toutiaoFocusBean = JSON
										.parseObject(focusPicJA
												.getJSONObject(k).toJSONString(),
												ToutiaoFocusBean.class);
								focusList.add(toutiaoFocusBean);
							}
							handler.sendEmptyMessage(4);
						}
					} else {
						// Any other status leaves focusList as it was and continues with the page
						// info step.
						handler.sendEmptyMessage(4);
					}
					response.close();
				}
			});
		}
	}

	/**
	 * Created with the thread that builds the fragment, whose looper it uses. Network callbacks
	 * reach the UI only through this handler.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			// Runnables sent with handler.post arrive here with a callback and run directly, even
			// after the fragment has left its activity.
			if (msg.getCallback() != null) {
				msg.getCallback().run();
				return;
			}
			// Numbered steps are dropped once the fragment is detached, which ends the refresh
			// chain quietly.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
				case 3:
					// Step 3, after page info: fetch del_list.json from the folder getUpFilePath
					// gives for jsonUrl's folder.
					delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl))+"/del_list.json",StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)),"del_list.json");
					break;
				case 4:
					/**首先ListUrl先判断再执行方法*/
					if (jsonUrl!=null&&!jsonUrl.equals("")){
						pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
					}else{
						setLoadingStatus();
					}
					break;
				case 5:
					// Step 5, after the deletion list: load jsonUrl itself as the first page in
					// page mode, clearing the current rows.
					listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
					break;
				case 6:
					// page is 2 only right after the first list file was merged, so this is the
					// end of a refresh: hide the overlay, settle the banner header and stop the
					// refresh spinner.
					if (page == 2) {
						loading.setVisibility(View.GONE);
						if (focusList.size() > 0) {
							initBanner(focusList);
						} else {
							adapter.removeHeaderView(adview);
						}
						refreshLayout.finishRefresh();
					}else if (page > 2) {
						refreshLayout.finishLoadMore();
					}
					adapter.notifyDataSetChanged();
					break;
				case 10:
					// Any failed step ends here: both spinners stop, the retry overlay appears,
					// and the toast depends on whether a network is available.
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
					setLoadingStatus();
					if (NetWorkUtil.isNetworkAvailable(getActivity())) {
						Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}

		;
	};

	/**
	 * Fetches one list or block file and merges it into tbList on the main thread, falling back to
	 * the cached copy under subjectCode + fileName. isNeedInsert selects block mode,
	 * isPullDownNeedClear empties the list first, and isLastPage marks the last page file. A
	 * successful merge sends message 6; a missing cache after failure sends 10.
	 */
	private void listIndexData(final String jsonUrl, final String filePath, final String fileName, final boolean isNeedInsert, final boolean isPullDownNeedClear, final boolean isLastPage) {
		final String staticUrl = UrlUtil.getStaticUrl(getActivity());
		final Context appContext = getActivity().getApplicationContext();
		// Each file name has its own cache entry per subject, for example subjectCode +
		// "00000003.json".
		String subjectCodeJson = (String) SPUtils.get(getActivity(), subjectCode + fileName, "");
		Log.i("ShareP_subjectCode_express6", subjectCodeJson);
		String timestamp = "";
		if (!TextUtils.isEmpty(subjectCodeJson)) {
			JSONObject jsonObject = JSON.parseObject(subjectCodeJson);
			timestamp = jsonObject.getString("timestemp");
		}else{
			timestamp = "1234567";
		}
		// The If-Modified-Since value comes from the cached "timestemp" of this same file, or the
		// fixed string above when nothing is cached.
		final Request request = new Request.Builder()
				.url(staticUrl + jsonUrl).addHeader("If-Modified-Since", timestamp).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				handler.post(new Runnable() {
					@Override
					public void run() {
				String subjectCodeJson = (String) SPUtils.get(
						appContext, subjectCode + fileName, "");
				Log.i("ShareP_subjectCode_express7", subjectCodeJson);
				if (!TextUtils.isEmpty(subjectCodeJson)) {
					JSONObject jsonObject_new = JSON.parseObject(subjectCodeJson);
					JSONArray pageDataJA = jsonObject_new.getJSONArray("page_data");
					// A refresh empties the rows only when cached data exists to replace them.
					if (isPullDownNeedClear) {
						tbList.clear();
						isPullDown = true;
					}
					// A file with fewer than 10 entries sets blockPage to 0, so the next loadMore
					// reports no more data. A full last page file instead switches load-more to
					// block files.
					if (pageDataJA.size() < 10) {
						blockPage = 0;
					} else {
						if (isLastPage) {
							isAtBlock = true;
						}
					}
					// Block mode. Entries are reversed so that reversed index p corresponds to
					// absolute position blockPage * 16 - p, and positions found in delList are
					// skipped.
					if (isNeedInsert) {
						List<TouTiaoListBean> touTiaoListBeanFilterList = new ArrayList<TouTiaoListBean>();
						for (int p = 0; p < pageDataJA.size(); p++) {
							JSONObject jsonObject_pageDataJA_new = pageDataJA.getJSONObject(p);
							touTiaoListBeanFilterList.add(JSON.parseObject(jsonObject_pageDataJA_new.toJSONString(), TouTiaoListBean.class));
						}
						Collections.reverse(touTiaoListBeanFilterList);
						List<TouTiaoListBean> touTiaoListBeanList_Filter = new ArrayList<TouTiaoListBean>();
						for (int p = 0; p < touTiaoListBeanFilterList.size(); p++) {
							// For example, with blockPage 3 the reversed entries map to positions
							// 48, 47, 46 and so on; if delList holds 47, the second reversed entry
							// is dropped.
							int currentJsonindex = blockPage * 16 - p;
							for (int m = 0; m < delList.size(); m++) {
								if (currentJsonindex == delList.get(m)) {
									touTiaoListBeanList_Filter.add(touTiaoListBeanFilterList.get(p));
									break;
								}
							}
						}
						touTiaoListBeanFilterList.removeAll(touTiaoListBeanList_Filter);
						//去除填充数据中可能出现的id重复的数据
						int size = touTiaoListBeanFilterList.size();
						// Removes later entries whose id repeats an earlier one in this file. p
						// and size step back after each removal so no element is skipped.
						for (int k = 0; k < size - 1; k++) {
							TouTiaoListBean touTiaoListBean = touTiaoListBeanFilterList.get(k);
							for (int p = k + 1; p < size; p++) {
								if (touTiaoListBeanFilterList.get(p).getId().equals(touTiaoListBean.getId())) {
									touTiaoListBeanFilterList.remove(p);
									p--;
									size--;
								}
							}
						}
						// Moves to the next lower block, so the following loadMore asks for block
						// blockPage - 1.
						blockPage--;
						//去除填充数据中可能出现的id重复的数据
						List<TouTiaoListBean> removeList = new ArrayList<TouTiaoListBean>();
						//这里循环遍历是个双重循环
						for (int q = 0; q < tbList.size(); q++) {
							TouTiaoListBean touTiaoListBean = tbList.get(q);
							for (int z = 0; z < touTiaoListBeanFilterList.size(); z++) {
								if (touTiaoListBeanFilterList.get(z).getId().equals(touTiaoListBean.getId())) {
									removeList.add(touTiaoListBean);
								}
							}
						}
						tbList.addAll(touTiaoListBeanFilterList);
						tbList.removeAll(removeList);
						// Rows that duplicate a banner story are removed after every merge.
						removeFocusListSame();
					} else {
						// Page mode keeps the file's order, applies no deletion filter, and
						// advances page after the merge.
						List<TouTiaoListBean> touTiaoListBeanFilterList = new ArrayList<TouTiaoListBean>();
						for (int p = 0; p < pageDataJA.size(); p++) {
							JSONObject jsonObject_pageDataJA_new = pageDataJA.getJSONObject(p);
							touTiaoListBeanFilterList.add(JSON.parseObject(jsonObject_pageDataJA_new.toJSONString(), TouTiaoListBean.class));
						}
						//去除填充数据中可能出现的id重复的数据
						List<TouTiaoListBean> removeList = new ArrayList<TouTiaoListBean>();
						//这里循环遍历是个双重循环
						for (int q = 0; q < tbList.size(); q++) {
							TouTiaoListBean touTiaoListBean = tbList.get(q);
							for (int z = 0; z < touTiaoListBeanFilterList.size(); z++) {
								if (touTiaoListBeanFilterList.get(z).getId().equals(touTiaoListBean.getId())) {
									removeList.add(touTiaoListBean);
								}
							}
						}
						tbList.addAll(touTiaoListBeanFilterList);
						//去除填充数据中可能出现的id重复的数据
						tbList.removeAll(removeList);
						// After the first file page goes from 1 to 2, which message 6 reads as the
						// end of a refresh.
						page += 1;
						removeFocusListSame();
					}
					handler.sendEmptyMessage(6);
				} else {
					// No cached copy either: the chain stops with message 10, still recording that
					// a clearing load was asked for.
					if (isPullDownNeedClear) {
						isPullDown = true;
					}
					handler.sendEmptyMessage(10);
				}
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.code() == 200) {
					System.out.print(String.valueOf(response.code()));
					final String lastModified = response.header("Last-Modified", "");
					System.out.print(lastModified);
					// The body is read here on the worker thread; only the resulting string is
					// handed to the posted runnable.
					final String json = response.body().string();
					handler.post(new Runnable() {
						@Override
						public void run() {
					// Valid JSON is stamped with the Last-Modified header so the next request for
					// this file can get a 304.
					if (ParseIsJsonUtil.isJson(json)) {
						JSONObject jsonObject_new = JSON.parseObject(json);
						jsonObject_new.put("timestemp", lastModified);
						JSONArray pageDataJA = jsonObject_new.getJSONArray("page_data");
						if (isPullDownNeedClear) {
							tbList.clear();
							isPullDown = true;
						}
						// The same short-file and last-page rules as the failure path decide
						// blockPage and isAtBlock.
						if (pageDataJA.size() < 10) {
							blockPage = 0;
						} else {
							if (isLastPage) {
								isAtBlock = true;
							}
						}
						// Block mode again: reverse, filter by delList, remove repeats within the
						// file, then step blockPage down.
						if (isNeedInsert) {
							List<TouTiaoListBean> touTiaoListBeanFilterList = new ArrayList<TouTiaoListBean>();
							for (int p = 0; p < pageDataJA.size(); p++) {
								JSONObject jsonObject_pageDataJA_new = pageDataJA.getJSONObject(p);
								touTiaoListBeanFilterList.add(JSON.parseObject(jsonObject_pageDataJA_new.toJSONString(), TouTiaoListBean.class));
							}
							Collections.reverse(touTiaoListBeanFilterList);
							List<TouTiaoListBean> touTiaoListBeanList_Filter = new ArrayList<TouTiaoListBean>();
							for (int p = 0; p < touTiaoListBeanFilterList.size(); p++) {
								// With blockPage 2, reversed entries map to 32, 31, 30 and onward,
								// checked against each delList value.
								int currentJsonindex = blockPage * 16 - p;
								for (int m = 0; m < delList.size(); m++) {
									if (currentJsonindex == delList.get(m)) {
										touTiaoListBeanList_Filter.add(touTiaoListBeanFilterList.get(p));
										break;
									}
								}
							}
							touTiaoListBeanFilterList.removeAll(touTiaoListBeanList_Filter);
							//去除填充数据中可能出现的id重复的数据
							int size = touTiaoListBeanFilterList.size();
							for (int k = 0; k < size - 1; k++) {
								TouTiaoListBean touTiaoListBean = touTiaoListBeanFilterList.get(k);
								for (int p = k + 1; p < size; p++) {
									if (touTiaoListBeanFilterList.get(p).getId().equals(touTiaoListBean.getId())) {
										touTiaoListBeanFilterList.remove(p);
										p--;
										size--;
									}
								}
							}
							// This decrement happens even when every entry in the file was
							// filtered out.
							blockPage--;
							//去除填充数据中可能出现的id重复的数据
							List<TouTiaoListBean> removeList = new ArrayList<TouTiaoListBean>();
							//这里循环遍历是个双重循环
							for (int q = 0; q < tbList.size(); q++) {
								TouTiaoListBean touTiaoListBean = tbList.get(q);
								for (int z = 0; z < touTiaoListBeanFilterList.size(); z++) {
									if (touTiaoListBeanFilterList.get(z).getId().equals(touTiaoListBean.getId())) {
										removeList.add(touTiaoListBean);
									}
								}
							}
							tbList.addAll(touTiaoListBeanFilterList);
							tbList.removeAll(removeList);
							removeFocusListSame();
						} else {
							// Page mode: append the file's entries after collecting older rows
							// with the same id, then advance page.
							List<TouTiaoListBean> touTiaoListBeanFilterList = new ArrayList<TouTiaoListBean>();
							for (int p = 0; p < pageDataJA.size(); p++) {
								JSONObject jsonObject_pageDataJA_new = pageDataJA.getJSONObject(p);
								touTiaoListBeanFilterList.add(JSON.parseObject(jsonObject_pageDataJA_new.toJSONString(), TouTiaoListBean.class));
							}
							//去除填充数据中可能出现的id重复的数据
							List<TouTiaoListBean> removeList = new ArrayList<TouTiaoListBean>();
							//这里循环遍历是个双重循环
							for (int q = 0; q < tbList.size(); q++) {
								TouTiaoListBean touTiaoListBean = tbList.get(q);
								for (int z = 0; z < touTiaoListBeanFilterList.size(); z++) {
									if (touTiaoListBeanFilterList.get(z).getId().equals(touTiaoListBean.getId())) {
										removeList.add(touTiaoListBean);
									}
								}
							}
							tbList.addAll(touTiaoListBeanFilterList);
							//去除填充数据中可能出现的id重复的数据
							tbList.removeAll(removeList);
							page += 1;
							removeFocusListSame();
						}
						// Only a fresh JSON body is written to disk and to this file's cache
						// entry; cache fallbacks write nothing.
						FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject_new.toJSONString());
						SPUtils.put(appContext, subjectCode + fileName, jsonObject_new.toJSONString());
						// Serialises every current row, which is needed only when the list is
						// persisted just below.
						total = new JSONArray();
						for (int i = 0; i < tbList.size(); i++) {
							//JSONObject 把所有的列表的对象放到一个json数组里
							JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
							total.add(jsonObject);
						}
						// After the first page the whole merged list is saved under the bare
						// subject code. onActivityCreated shows it on the next launch.
						if (page == 2) {
							SPUtils.put(appContext, subjectCode, total.toJSONString());
						}
						handler.sendEmptyMessage(6);
					} else {
						// A 200 body that is not JSON falls back to this file's cached copy with
						// the same merge rules.
						String subjectCodeJson = (String) SPUtils.get(appContext, subjectCode + fileName, "");
						Log.i("ShareP_subjectCode_express8", subjectCodeJson);
						if (!TextUtils.isEmpty(subjectCodeJson)) {
							JSONObject jsonObject_new = JSON.parseObject(subjectCodeJson);
							JSONArray pageDataJA = jsonObject_new.getJSONArray("page_data");
							// Clearing, blockPage and isAtBlock follow the same rules as a fresh
							// body.
							if (isPullDownNeedClear) {
								tbList.clear();
								isPullDown = true;
							}
							if (pageDataJA.size() < 10) {
								blockPage = 0;
							} else {
								if (isLastPage) {
									isAtBlock = true;
								}
							}
							// Block-mode merge from the cached copy, with the same delList filter
							// and blockPage decrement.
							if (isNeedInsert) {
								List<TouTiaoListBean> touTiaoListBeanFilterList = new ArrayList<TouTiaoListBean>();
								for (int p = 0; p < pageDataJA.size(); p++) {
									JSONObject jsonObject_pageDataJA_new = pageDataJA.getJSONObject(p);
									touTiaoListBeanFilterList.add(JSON.parseObject(jsonObject_pageDataJA_new.toJSONString(), TouTiaoListBean.class));
								}
								Collections.reverse(touTiaoListBeanFilterList);
								List<TouTiaoListBean> touTiaoListBeanList_Filter = new ArrayList<TouTiaoListBean>();
								for (int p = 0; p < touTiaoListBeanFilterList.size(); p++) {
									// The position check uses the blockPage value from before this
									// file's decrement.
									int currentJsonindex = blockPage * 16 - p;
									for (int m = 0; m < delList.size(); m++) {
										if (currentJsonindex == delList.get(m)) {
											touTiaoListBeanList_Filter.add(touTiaoListBeanFilterList.get(p));
											break;
										}
									}
								}
								touTiaoListBeanFilterList.removeAll(touTiaoListBeanList_Filter);
								//去除填充数据中可能出现的id重复的数据
								int size = touTiaoListBeanFilterList.size();
								for (int k = 0; k < size - 1; k++) {
									TouTiaoListBean touTiaoListBean = touTiaoListBeanFilterList.get(k);
									for (int p = k + 1; p < size; p++) {
										if (touTiaoListBeanFilterList.get(p).getId().equals(touTiaoListBean.getId())) {
											touTiaoListBeanFilterList.remove(p);
											p--;
											size--;
										}
									}
								}
								blockPage--;
								//去除填充数据中可能出现的id重复的数据
								List<TouTiaoListBean> removeList = new ArrayList<TouTiaoListBean>();
								//这里循环遍历是个双重循环
								for (int q = 0; q < tbList.size(); q++) {
									TouTiaoListBean touTiaoListBean = tbList.get(q);
									for (int z = 0; z < touTiaoListBeanFilterList.size(); z++) {
										if (touTiaoListBeanFilterList.get(z).getId().equals(touTiaoListBean.getId())) {
											removeList.add(touTiaoListBean);
										}
									}
								}
								tbList.addAll(touTiaoListBeanFilterList);
								tbList.removeAll(removeList);
								removeFocusListSame();
							} else {
								// Page-mode merge from the cached copy, which also advances page.
								List<TouTiaoListBean> touTiaoListBeanFilterList = new ArrayList<TouTiaoListBean>();
								for (int p = 0; p < pageDataJA.size(); p++) {
									JSONObject jsonObject_pageDataJA_new = pageDataJA.getJSONObject(p);
									touTiaoListBeanFilterList.add(JSON.parseObject(jsonObject_pageDataJA_new.toJSONString(), TouTiaoListBean.class));
								}
								//去除填充数据中可能出现的id重复的数据
								List<TouTiaoListBean> removeList = new ArrayList<TouTiaoListBean>();
								//这里循环遍历是个双重循环
								for (int q = 0; q < tbList.size(); q++) {
									TouTiaoListBean touTiaoListBean = tbList.get(q);
									for (int z = 0; z < touTiaoListBeanFilterList.size(); z++) {
										if (touTiaoListBeanFilterList.get(z).getId().equals(touTiaoListBean.getId())) {
											removeList.add(touTiaoListBean);
										}
									}
								}
								tbList.addAll(touTiaoListBeanFilterList);
								//去除填充数据中可能出现的id重复的数据
								tbList.removeAll(removeList);
								page += 1;
								removeFocusListSame();
							}
							handler.sendEmptyMessage(6);
						} else {
							// Neither body nor cache is usable, so the chain stops with message
							// 10.
							if (isPullDownNeedClear) {
								isPullDown = true;
							}
							handler.sendEmptyMessage(10);
						}
					}
						}
					});
				} else if (response.code() == 304) {
					// A 304 carries no body, so the response is closed before the cache is read on
					// the handler's thread.
					response.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
					String subjectCodeJson = (String) SPUtils.get(appContext, subjectCode + fileName, "");
					Log.i("ShareP_subjectCode_express9", subjectCodeJson);
					// When the cache is empty on a 304, this runnable changes nothing and sends no
					// message.
					if (!TextUtils.isEmpty(subjectCodeJson)) {
						JSONObject jsonObject_new = JSON.parseObject(subjectCodeJson);
						JSONArray pageDataJA = jsonObject_new.getJSONArray("page_data");
						if (isPullDownNeedClear) {
							tbList.clear();
							isPullDown = true;
						}
						// The same blockPage and isAtBlock rules apply to the cached copy here.
						if (pageDataJA.size() < 10) {
							blockPage = 0;
						} else {
							if (isLastPage) {
								isAtBlock = true;
							}
						}
						// Block-mode merge of the cached file after a 304.
						if (isNeedInsert) {
							List<TouTiaoListBean> touTiaoListBeanFilterList = new ArrayList<TouTiaoListBean>();
							for (int p = 0; p < pageDataJA.size(); p++) {
								JSONObject jsonObject_pageDataJA_new = pageDataJA.getJSONObject(p);
								touTiaoListBeanFilterList.add(JSON.parseObject(jsonObject_pageDataJA_new.toJSONString(), TouTiaoListBean.class));
							}
							Collections.reverse(touTiaoListBeanFilterList);
							List<TouTiaoListBean> touTiaoListBeanList_Filter = new ArrayList<TouTiaoListBean>();
							for (int p = 0; p < touTiaoListBeanFilterList.size(); p++) {
								// Absolute position of reversed entry p within the current block,
								// compared with each delList value.
								int currentJsonindex = blockPage * 16 - p;
								for (int m = 0; m < delList.size(); m++) {
									if (currentJsonindex == delList.get(m)) {
										touTiaoListBeanList_Filter.add(touTiaoListBeanFilterList.get(p));
										break;
									}
								}
							}
							touTiaoListBeanFilterList.removeAll(touTiaoListBeanList_Filter);
							//去除填充数据中可能出现的id重复的数据
							int size = touTiaoListBeanFilterList.size();
							for (int k = 0; k < size - 1; k++) {
								TouTiaoListBean touTiaoListBean = touTiaoListBeanFilterList.get(k);
								for (int p = k + 1; p < size; p++) {
									if (touTiaoListBeanFilterList.get(p).getId().equals(touTiaoListBean.getId())) {
										touTiaoListBeanFilterList.remove(p);
										p--;
										size--;
									}
								}
							}
							blockPage--;
							//去除填充数据中可能出现的id重复的数据
							List<TouTiaoListBean> removeList = new ArrayList<TouTiaoListBean>();
							//这里循环遍历是个双重循环
							for (int q = 0; q < tbList.size(); q++) {
								TouTiaoListBean touTiaoListBean = tbList.get(q);
								for (int z = 0; z < touTiaoListBeanFilterList.size(); z++) {
									if (touTiaoListBeanFilterList.get(z).getId().equals(touTiaoListBean.getId())) {
										removeList.add(touTiaoListBean);
									}
								}
							}
							tbList.addAll(touTiaoListBeanFilterList);
							tbList.removeAll(removeList);
							removeFocusListSame();
						} else {
							// Page-mode merge of the cached file after a 304, advancing page.
							List<TouTiaoListBean> touTiaoListBeanFilterList = new ArrayList<TouTiaoListBean>();
							for (int p = 0; p < pageDataJA.size(); p++) {
								JSONObject jsonObject_pageDataJA_new = pageDataJA.getJSONObject(p);
								touTiaoListBeanFilterList.add(JSON.parseObject(jsonObject_pageDataJA_new.toJSONString(), TouTiaoListBean.class));
							}
							//去除填充数据中可能出现的id重复的数据
							List<TouTiaoListBean> removeList = new ArrayList<TouTiaoListBean>();
							//这里循环遍历是个双重循环
							for (int q = 0; q < tbList.size(); q++) {
								TouTiaoListBean touTiaoListBean = tbList.get(q);
								for (int z = 0; z < touTiaoListBeanFilterList.size(); z++) {
									if (touTiaoListBeanFilterList.get(z).getId().equals(touTiaoListBean.getId())) {
										removeList.add(touTiaoListBean);
									}
								}
							}
							tbList.addAll(touTiaoListBeanFilterList);
							//去除填充数据中可能出现的id重复的数据
							tbList.removeAll(removeList);
							page += 1;
							removeFocusListSame();
						}
						handler.sendEmptyMessage(6);
					}
						}
					});
				} else {
					// Any other status closes the response and fails the chain with message 10.
					response.close();
					handler.sendEmptyMessage(10);
				}
			}
		});

	}

	private void removeFocusListSame() {
		// Drops every list row whose id equals a banner item's id, so a story is not shown twice.
		// With no banner items, nothing is removed.
		List<TouTiaoListBean> removeList = new ArrayList<TouTiaoListBean>();
		if (focusList.size() > 0) {
			for (int k = 0; k < tbList.size(); k++) {
				TouTiaoListBean touTiaoListBean = tbList.get(k);
				for (int m = 0; m < focusList.size(); m++) {
					if (focusList.get(m).getId().equals(touTiaoListBean.getId())) {
						removeList.add(touTiaoListBean);
					}
				}
			}
			tbList.removeAll(removeList);
		}
	}


	/**
	 * Reads page_info.json, which sets pageTotal and the starting blockPage, then continues with
	 * message 3. A failure with no cached copy stops the chain with message 10.
	 */
	private void pageInfoData(final String jsonUrl, final String filePath, final String fileName) {
		final String staticUrl = UrlUtil.getStaticUrl(getActivity());
		final Context appContext = getActivity().getApplicationContext();
		// Cached under subjectCode + "_pageinfo"; its "timestemp" feeds If-Modified-Since.
		String subjectCodeJson = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
		Log.i("ShareP_subjectCode_pageinfo1", subjectCodeJson);
		String timestamp = "";
		if (!TextUtils.isEmpty(subjectCodeJson)) {
			JSONObject jsonObject = JSON.parseObject(subjectCodeJson);
			timestamp = jsonObject.getString("timestemp");
		}else{
			timestamp = "1234567";
		}
		Request request = new Request.Builder()
				.url(staticUrl + jsonUrl).addHeader("If-Modified-Since", timestamp).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				String subjectCodeJson = (String) SPUtils.get(
						appContext, subjectCode + "_pageinfo", "");
				Log.i("ShareP_subjectCode_pageinfo2", subjectCodeJson);
				if (!TextUtils.isEmpty(subjectCodeJson)) {
					JSONObject jsonObject_new = JSON.parseObject(subjectCodeJson);
					pageInfoBean = JSON.parseObject(jsonObject_new.toJSONString(), PageInfoBean.class);
					int_last_position = pageInfoBean.getLast_position();
					// Example: last_position 33 gives ceil(32 / 16) = 2; last_position 34 gives
					// ceil(33 / 16) = 3.
					blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
					// last_position 1 would give ceil(0) = 0; it is forced to -1, and loadMore
					// also treats that as no more blocks.
					if (int_last_position == 1) {
						blockPage = -1;
					}
					// A missing temp_page_count makes getInteger return null, and unboxing it into
					// the int throws.
					pageTotal = jsonObject_new.getInteger("temp_page_count");
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(10);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.code() == 200) {
					String lastModified = response.header("Last-Modified", "");
					String json = response.body().string();
					if (ParseIsJsonUtil.isJson(json)) {
						JSONObject jsonObject_new = JSON.parseObject(json);
						// The Last-Modified header is saved with the body so the next request can
						// be answered with 304.
						jsonObject_new.put("timestemp", lastModified);
						pageInfoBean = JSON.parseObject(jsonObject_new.toJSONString(), PageInfoBean.class);
						int_last_position = pageInfoBean.getLast_position();
						blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
						if (int_last_position == 1) {
							blockPage = -1;
						}
						pageTotal = jsonObject_new.getInteger("temp_page_count");
						// The stamped body goes to disk under page_info.json and to
						// SharedPreferences under the _pageinfo key.
						FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject_new.toJSONString());
						SPUtils.put(appContext, subjectCode + "_pageinfo", jsonObject_new.toJSONString());
						handler.sendEmptyMessage(3);
					} else {
						// A non-JSON 200 body falls back to the cached page info, or fails the
						// chain when none is cached.
						String subjectCodeJson = (String) SPUtils.get(
								appContext, subjectCode + "_pageinfo", "");
						Log.i("ShareP_subjectCode_pageinfo3", subjectCodeJson);
						if (!TextUtils.isEmpty(subjectCodeJson)) {
							JSONObject jsonObject_new = JSON.parseObject(subjectCodeJson);
							pageInfoBean = JSON.parseObject(jsonObject_new.toJSONString(), PageInfoBean.class);
							int_last_position = pageInfoBean.getLast_position();
							blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
							if (int_last_position == 1) {
								blockPage = -1;
							}
							pageTotal = jsonObject_new.getInteger("temp_page_count");
							handler.sendEmptyMessage(3);
						} else {
							handler.sendEmptyMessage(10);
						}
					}
				} else if (response.code() == 304) {
					// 304: the counters are recomputed from the cached page info.
					String subjectCodeJson = (String) SPUtils.get(
							appContext, subjectCode + "_pageinfo", "");
					Log.i("ShareP_subjectCode_pageinfo4", subjectCodeJson);
					if (!TextUtils.isEmpty(subjectCodeJson)) {
						JSONObject jsonObject_new = JSON.parseObject(subjectCodeJson);
						pageInfoBean = JSON.parseObject(jsonObject_new.toJSONString(), PageInfoBean.class);
						int_last_position = pageInfoBean.getLast_position();
						blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
						if (int_last_position == 1) {
							blockPage = -1;
						}
						pageTotal = jsonObject_new.getInteger("temp_page_count");
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(10);
				}
				// Closed on every status branch, after the body has been read where there is one.
				response.close();
			}
		});
	}

	/**
	 * Loads the deletion list into delList and always continues with message 5, whether the fetch
	 * succeeds, fails or returns no usable data.
	 */
	private void delListData(final String jsonUrl, final String filePath, final String fileName) {
		final String staticUrl = UrlUtil.getStaticUrl(getActivity());
		final Context appContext = getActivity().getApplicationContext();
		// Cached under subjectCode + "_dellist" as an object holding "timestemp" and the
		// "del_list" array.
		String subjectCodeJson = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");
		Log.i("ShareP_subjectCode_dellist1", subjectCodeJson);
		String timestamp = "";
		if (!TextUtils.isEmpty(subjectCodeJson)) {
			JSONObject jsonObject = JSON.parseObject(subjectCodeJson);
			timestamp = jsonObject.getString("timestemp");
		}else{
			timestamp = "1234567";
		}
		Request request = new Request.Builder()
				.url(staticUrl + jsonUrl).addHeader("If-Modified-Since", timestamp).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// On failure the cached array, if any, refills delList. Without a cache delList
				// keeps its earlier contents.
				call.cancel();
				String subjectCodeJson = (String) SPUtils.get(
						appContext, subjectCode + "_dellist", "");
				Log.i("ShareP_subjectCode_dellist2", subjectCodeJson);
				if (!TextUtils.isEmpty(subjectCodeJson)) {
					JSONObject jsonObject_new = JSON.parseObject(subjectCodeJson);
					JSONArray jsonArray = jsonObject_new.getJSONArray("del_list");
					delList.clear();
					for (int i = 0; i < jsonArray.size(); i++) {
						// Each element is turned into text and parsed; an element that is not an
						// integer string throws NumberFormatException.
						delList.add(Integer.parseInt(jsonArray.get(i) + ""));
					}
					handler.sendEmptyMessage(5);
				} else {
					handler.sendEmptyMessage(5);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.code() == 200) {
					String lastModified = response.header("Last-Modified", "");
					String json = response.body().string();
					if (ParseIsJsonUtil.isJson(json)) {
						// The server body is a bare JSON array; it is wrapped with the
						// Last-Modified value before being cached.
						JSONArray jsonArray = JSON.parseArray(json);
						delList.clear();
						for (int i = 0; i < jsonArray.size(); i++) {
							delList.add(Integer.parseInt(jsonArray.get(i) + ""));
						}
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("timestemp", lastModified);
						jsonObject.put("del_list", jsonArray);
						FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
						SPUtils.put(appContext, subjectCode + "_dellist", jsonObject.toJSONString());
						handler.sendEmptyMessage(5);
					} else {
						String subjectCodeJson = (String) SPUtils.get(
								appContext, subjectCode + "_dellist", "");
						Log.i("ShareP_subjectCode_dellist3", subjectCodeJson);
						if (!TextUtils.isEmpty(subjectCodeJson)) {
							JSONObject jsonObject_new = JSON.parseObject(subjectCodeJson);
							JSONArray jsonArray = jsonObject_new.getJSONArray("del_list");
							delList.clear();
							for (int i = 0; i < jsonArray.size(); i++) {
								delList.add(Integer.parseInt(jsonArray.get(i) + ""));
							}
							handler.sendEmptyMessage(5);
						} else {
							handler.sendEmptyMessage(5);
						}
					}
				} else if (response.code() == 304) {
					String subjectCodeJson = (String) SPUtils.get(
							appContext, subjectCode + "_dellist", "");
					Log.i("ShareP_subjectCode_dellist4", subjectCodeJson);
					if (!TextUtils.isEmpty(subjectCodeJson)) {
						JSONObject jsonObject_new = JSON.parseObject(subjectCodeJson);
						JSONArray jsonArray = jsonObject_new.getJSONArray("del_list");
						delList.clear();
						for (int i = 0; i < jsonArray.size(); i++) {
							delList.add(Integer.parseInt(jsonArray.get(i) + ""));
						}
						handler.sendEmptyMessage(5);
					} else {
						handler.sendEmptyMessage(5);
					}
				} else {
					// Any other status keeps the current delList and still lets the first list
					// file load.
					handler.sendEmptyMessage(5);
				}
				response.close();
			}
		});

	}

	private void setLoadingStatus() {
		// Swaps the spinner for the retry text, and a tap on the overlay restarts loading.
		loading_progress.setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		loading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading_progress.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.GONE);
				// Retry reloads only when a network is available; otherwise the retry text stays
				// and a no-network toast is shown.
				if (NetWorkUtil.isNetworkAvailable(getActivity())) {
					reLoad();
				} else {
					loading_progress.setVisibility(View.GONE);
					refresh.setVisibility(View.VISIBLE);
					ToastUtils.showShort(
							getActivity(),
							getResources().getString(R.string.no_net));
				}
			}
		});
	}

	private void getJsonData() {
		// Looks up this subject's bean by subjectCode; its jsonUrl and focusUrl drive every later
		// request.
		SubjectMainListBean subjectMainListBean = SubjectCodeQueryUtil.getSubjectBean(getActivity(), subjectCode);
		jsonUrl = subjectMainListBean.jsonUrl;
		focusUrl = subjectMainListBean.focusUrl;
	}

	private void reLoad() {
		ThreadUtil.runInUIThread(new Runnable() {
			@Override
			public void run() {
				// Resets the paging state so a refresh starts again from the first list file in
				// page mode.
				isAtBlock = false;
				page = 1;
				// Re-enables load-more after an earlier finishLoadMoreWithNoMoreData.
				refreshLayout.setNoMoreData(false);
				// Without a focus URL the chain starts at page info.
				if (focusUrl != null && !focusUrl.equals("")) {
					getTouTiaoFocus(focusUrl);
				} else {
					handler.sendEmptyMessage(4);
				}
			}
		}, 1);
	}

	private void loadMore() {
		/** 单独一个区块时 */
		if (pageTotal == 1) {
			refreshLayout.finishLoadMoreWithNoMoreData();
			return;
		} else if (blockPage == 0) {
			refreshLayout.finishLoadMoreWithNoMoreData();
			return;
		} else if (isAtBlock) {
			if (blockPage >= 1000) {
				listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/"
						+ "00000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage) + ".json", true, false, false);
			} else if (blockPage >= 100) {
				listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/"
						+ "000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage) + ".json", true, false, false);
			} else if (blockPage >= 10) {
				listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/"
						+ "0000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage) + ".json", true, false, false);
			} else if (blockPage == -1) {
				refreshLayout.finishLoadMoreWithNoMoreData();
				return;
			} else {
				listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/"
						+ "00000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage) + ".json", true, false, false);
			}
		} else {
			// Page files use eight-digit names; page 3 requests 00000003.json and page 12 requests
			// 00000012.json.
			if (pageTotal >= 10) {
				if (page >= 10) {
					// 判断缓存是否已经拉取到最后一页
					if (pageTotal == page) {
						listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/"
								+ "000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, true);
					} else {
						listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/"
								+ "000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, false);
					}
				} else {
					// 判断缓存是否已经拉取到最后一页
					if (pageTotal == page) {
						listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/"
								+ "0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
					} else {
						listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/"
								+ "0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
					}
				}
			} else {
				// 判断缓存是否已经拉取到最后一页
				if (pageTotal == page) {
					listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/"
							+ "0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
				} else {
					listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/"
							+ "0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
				}
			}
		}
	}

	//用户行为收集接口
	private void startNews(String action, TouTiaoListBean touTiaoListBean) {
		// Builds an action report for a tapped list item and sends it. The response and failure
		// callbacks are empty, so the result never affects navigation.
		CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
		collectAppActionModel.action = action;
		collectAppActionModel.device_id = ExampleUtil.getDeviceId(getActivity());
		// Logged-in users are identified by token; otherwise the stored user_id is sent, or an
		// empty string when none is saved.
		if (BaseApp.isLogin) {
			collectAppActionModel.token = BaseApp.getToken();
		} else {
			String userId = (String) SPUtils.get(getActivity(), "user_id", "");
			Log.i("ShareP_user_id1", userId);
			if (userId != null && !userId.equals("")) {
				collectAppActionModel.user_id = userId;
			} else {
				collectAppActionModel.user_id = "";
			}
		}
		// The count is always "1": one report per tap.
		collectAppActionModel.data_id = touTiaoListBean.getId();
		collectAppActionModel.count = "1";
		Commrequest.collectAction(getActivity(), collectAppActionModel, new ResponseListener() {
			@Override
			public void onResponse(BaseJsonBean object, int id) {
			}

			@Override
			public void onFailure(BaseJsonBean object, String response) {
			}
		});
	}

	//用户行为收集接口
	private void startNews(String action, String id) {
		// Same report as the overload above, but takes the item id directly; banner clicks use
		// this one.
		CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
		collectAppActionModel.action = action;
		collectAppActionModel.device_id = ExampleUtil.getDeviceId(getActivity());
		if (BaseApp.isLogin) {
			collectAppActionModel.token = BaseApp.getToken();
		} else {
			String userId = (String) SPUtils.get(getActivity(), "user_id", "");
			Log.i("ShareP_user_id2", userId);
			if (userId != null && !userId.equals("")) {
				collectAppActionModel.user_id = userId;
			} else {
				collectAppActionModel.user_id = "";
			}
		}
		collectAppActionModel.data_id = id;
		collectAppActionModel.count = "1";
		Commrequest.collectAction(getActivity(), collectAppActionModel, new ResponseListener() {
			@Override
			public void onResponse(BaseJsonBean object, int id) {
			}

			@Override
			public void onFailure(BaseJsonBean object, String response) {
			}
		});
	}

	private void Goto(String key, String path, String id, Class<?> _class) {
		// Opens the target screen with one value under the given key plus the item id.
		Intent it = new Intent(getActivity(), _class);
		it.putExtra(key, path);
		it.putExtra("id", id);
		getActivity().startActivity(it);
	}

	private void Goto(String key, String value, String json, String id, Class<?> _class) {
		// Adds the relative detail path under "endJsonUrl" next to the value under the given key.
		Intent it = new Intent(getActivity(), _class);
		it.putExtra(key, value);
		it.putExtra("endJsonUrl", json);
		it.putExtra("id", id);
		getActivity().startActivity(it);
	}

	private void Goto(String key, String value, String json, String id, String sourceId, Class<?> _class) {
		// Same as the five-argument form, with the item's sourceId added.
		Intent it = new Intent(getActivity(), _class);
		it.putExtra(key, value);
		it.putExtra("endJsonUrl", json);
		it.putExtra("id", id);
		it.putExtra("sourceId", sourceId);
		getActivity().startActivity(it);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing is keyed by the host activity's class name; it is paired with onPageEnd in
		// onPause.
		MobclickAgent.onPageStart(getActivity().getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getActivity().getClass().getName());
	}

	private void setClickEvent(TouTiaoListBean touTiaoListBean) {
		// Routes a tapped row by listType. Types 1 to 4 and 6 open the story detail screen, 5 the
		// topic screen, 7 the photo set, 8 a player picked by videoType, 9 a web page and 10 the
		// government item screen. Any other value does nothing.
		String listType = touTiaoListBean.getListType();
		String id = touTiaoListBean.getId();
		String title;
		if (touTiaoListBean.getShortTitle() != null && !touTiaoListBean.getShortTitle().equals("")) {
			title = touTiaoListBean.getShortTitle();
		} else {
			title = touTiaoListBean.getTitle();
		}
		final String staticUrl = UrlUtil.getStaticUrl(getActivity());
		final String endJsonUrl = StringUrlUtil
				.checkSeparator(touTiaoListBean.getUrl());
		String url;
		if (touTiaoListBean.getImages().size() > 0) {
			url = staticUrl
					+ StringUrlUtil.checkSeparator(touTiaoListBean.getImages()
					.get(0));
		}
		if (listType.equals("1")) {
			startNews("open_story", touTiaoListBean);
			// The detail screen gets the full URL under "jsonUrl" and the relative path under
			// "endJsonUrl".
			Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
		} else if (listType.equals("2")) {
			startNews("open_story", touTiaoListBean);
			Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
		} else if (listType.equals("3")) {
			startNews("open_story", touTiaoListBean);
			Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
		} else if (listType.equals("4")) {
			startNews("open_story", touTiaoListBean);
			Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
		} else if (listType.equals("5")) {
			/** 专题 */
			startNews("open_special", touTiaoListBean);
			// Topics get only the relative path and the id, with no report of type open_story.
			Goto("jsonUrl", endJsonUrl, id, ZhuanTiActivity.class);
		} else if (listType.equals("6")) {
			startNews("open_story", touTiaoListBean);
			Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
		} else if (listType.equals("7")) {
			/** 图集 */
			startNews("open_story", touTiaoListBean);
			// The photo-set screen gets the full URL of the item's JSON under "imgs".
			Goto("imgs", staticUrl + endJsonUrl, id, NewsPhotoDetailActivity.class);
		} else if (listType.equals("8")) {
			/** 视频 */
			ZhiBoBean zhiBoBean = new ZhiBoBean();
			zhiBoBean.id = touTiaoListBean.getId();
			zhiBoBean.sourceId = touTiaoListBean.getSourceId();
			// The video thumbnail comes from image if set, otherwise from the first entry of
			// images; with neither, the empty or null image is kept.
			if (touTiaoListBean.getImage() != null && !touTiaoListBean.getImage().equals("")) {
				zhiBoBean.image = touTiaoListBean.getImage();
			} else if (touTiaoListBean.getImages().size() > 0) {
				zhiBoBean.image = touTiaoListBean.getImages().get(0);
			} else {
				zhiBoBean.image = touTiaoListBean.getImage();
			}
			zhiBoBean.description = touTiaoListBean.getShortTitle();
			zhiBoBean.title = touTiaoListBean.getTitle();
			zhiBoBean.shortTitle = touTiaoListBean.getShortTitle();
			zhiBoBean.videoType = touTiaoListBean.getVideoType();
			zhiBoBean.videoUrl = touTiaoListBean.getVideoUrl();
			// Types 0 and 1 share the live/review screen, 2 uses the player and 3 the image-text
			// player. The action report is sent only for these four values.
			if (touTiaoListBean.getVideoType().equals("0")) {
				Intent it = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
				it.putExtra("video", zhiBoBean);
				startNews("open_story", touTiaoListBean);
				getActivity().startActivity(it);
			} else if (touTiaoListBean.getVideoType().equals("1")) {
				Intent it = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
				it.putExtra("video", zhiBoBean);
				startNews("open_story", touTiaoListBean);
				getActivity().startActivity(it);
			} else if (touTiaoListBean.getVideoType().equals("2")) {
				Intent it = new Intent(getActivity(), VideoPlayerActivity.class);
				it.putExtra("video", zhiBoBean);
				startNews("open_story", touTiaoListBean);
				getActivity().startActivity(it);
			} else if (touTiaoListBean.getVideoType().equals("3")) {
				Intent it = new Intent(getActivity(), ImageTextPlayerActivity.class);
				it.putExtra("video", zhiBoBean);
				startNews("open_story", touTiaoListBean);
				getActivity().startActivity(it);
			}
		} else if (listType.equals("9")) {
			/** 网页 */
			startNews("open_story", touTiaoListBean);
			Intent it = new Intent(getActivity(), WebUrlActivity.class);
			// The web screen gets the relative path, not a URL prefixed with the static host.
			it.putExtra("web", endJsonUrl);
			getActivity().startActivity(it);
		} else if (listType.equals("10")) {
			/** 政务 */
			// 打开政务
			startNews("open_story", touTiaoListBean);
			Intent zhengWutit = new Intent(getActivity(), ZWHDetailActivity.class);
			// The government item screen gets the relative path under "code".
			zhengWutit.putExtra("code", endJsonUrl);
			getActivity().startActivity(zhengWutit);
		}
	}

	// banner用的item
	public static class BannerItem {
		/**
		 * Fields are copied from ToutiaoFocusBean in setBanner and read by BannerViewFactory for
		 * the image, the label fallback and the click target.
		 */
		public String image;
		public String title;
		public String shortTitle;
		public String url;
		public String sourceId;
		public String id;
		public String listType;
		public ArrayList<String> imageList;
		public String imageCount;
		public String videoType;
		public String videoUrl;
		@Override
		public String toString() {
			// Returns the long title, which may be null.
			return title;
		}
	}

}
