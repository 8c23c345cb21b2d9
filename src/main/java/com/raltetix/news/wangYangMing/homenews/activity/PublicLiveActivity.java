/*
 * Shows a pull-to-refresh list of items built from static JSON files, and opens a video,
 * live-and-review or image-text screen when an item is tapped. A refresh runs as a chain through
 * the main-thread handler: page_info.json sets blockPage and pageTotal, del_list.json fills
 * delList, and then the index file fills tbList. Load-more then fetches numbered page files. After
 * the last numbered page, if that page was full, it fetches block files counted down by blockPage.
 * Every request sends the Last-Modified value cached in SharedPreferences, and the cached copy is
 * used on failure, on 304 or on a non-JSON body.
 */
package com.raltetix.news.wangYangMing.homenews.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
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
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.PageInfoBean;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoPlayerActivity;
import com.raltetix.news.wangYangMing.video.adapter.VideoRecycleAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jpush.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PublicLiveActivity extends BaseAppActivity {

	/**
	 * Shows the title passed in the intent extra named by KEY.
	 */
	private TextView list_title;
	private String title = "";
	private ImageView back_finish;
	private RecyclerView recyclerview;
	private VideoRecycleAdapter newsAdapter;
	private FrameLayout loading;
	private ProgressBar loading_progress;
	private TextView refresh;
	private SmartRefreshLayout refreshLayout;
	private PageInfoBean pageInfoBean;
	/**
	 * JSON copy of the whole tbList, rebuilt after each downloaded page so it can be saved as the
	 * startup snapshot.
	 */
	private JSONArray total;
	/**
	 * Item positions read from del_list.json; block loads drop items whose computed position is in
	 * this list.
	 */
	private ArrayList<Integer> delList = new ArrayList<>();
	/**
	 * last_position from page_info.json; blockPage is derived from it.
	 */
	private int int_last_position;
	/**
	 * Number of the next block file to fetch. Zero makes loadMore report no more data, and -1
	 * stops block loading only. It is decremented after each block load.
	 */
	private int blockPage = 0;
	/**
	 * Number of the next numbered page file; reLoad resets it to 1, and each non-block load
	 * increments it, so it is 2 after the index file.
	 */
	private int page = 1;
	/**
	 * temp_page_count from page_info.json. A value of 1 means the index file is the only page.
	 */
	private int pageTotal = 0;
	private static final String KEY = "key";
	private static final	String CODE="code";
	/**
	 * Set once the last numbered page came back full; from then on loadMore fetches block files
	 * instead of numbered pages.
	 */
	private boolean isAtBlock = false;
	/**
	 * Marks that the current load began with a refresh that cleared tbList.
	 */
	private boolean isPullDown = false;
	private boolean isOver = false;
	/**
	 * Base URL of the index file, taken from the subject named "zhibo". Page, block, page-info and
	 * delete-list URLs are all derived from it.
	 */
	private String jsonUrl = "";
	/**
	 * Rows shown by the list, handed to the adapter in initView; every change is followed by
	 * notifyDataSetChanged through the handler or a posted runnable.
	 */
	private ArrayList<ZhiBoBean> tbList = new ArrayList<>();
	/**
	 * One OkHttp client from Okhttp3Utils is used for all three kinds of request.
	 */
	OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on API 21 and 22: the translucent bars are turned off and the status bar background
		// is painted in a fixed blue.
		if (Build.VERSION.SDK_INT >= 21) {
			if (23 > Build.VERSION.SDK_INT) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor("#2a9ef5"));
			}
		}
		// setSystemUiVisibility replaces the flags rather than adding to them, so this overrides
		// the value set above on every version; the light status bar flag only takes effect from
		// API 23.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		setContentView(R.layout.public_zhibo_layout);
		InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));

		this.title = getIntent().getStringExtra(KEY);
		list_title = (TextView) findViewById(R.id.list_title);
		list_title.setText(title);
		initView();
		// Must run after initView, because getDataLogic uses refreshLayout, loading and
		// newsAdapter.
		getDataLogic();
	}

	/**
	 * Shows the snapshot saved under "zhibo" at once, if there is one, and then starts a refresh
	 * in every branch; autoRefresh fires the OnRefreshListener, which calls reLoad.
	 */
	private void getDataLogic() {
		// jsonUrl has to be set before the refresh starts, since reLoad reads it.
		getJsonData();
		String zhiboJson=(String)SPUtils.get(this,"zhibo","");
		if(zhiboJson==null||zhiboJson.equals("")){
			refreshLayout.autoRefresh();//主动加载
		}else {
			// The snapshot is a JSON array of serialized ZhiBoBean objects, written by
			// listIndexData when page is 2.
			JSONArray jsonArray = JSONArray.parseArray(zhiboJson);
			for(int i=0;i<jsonArray.size();i++){
				JSONObject jsonObject=(JSONObject) jsonArray.get(i);
				ZhiBoBean bean=JSON.parseObject(jsonObject.toJSONString(),ZhiBoBean.class);
				tbList.add(bean);
			}
			if(tbList.size()>0){
				// With cached rows present, the loading overlay is hidden so the old list is
				// visible while the refresh runs.
				loading.setVisibility(View.GONE);
				recyclerview.post(new Runnable() {
					@Override
					public void run() {
						newsAdapter.notifyDataSetChanged();
					}
				});
				refreshLayout.autoRefresh();//主动加载
			}else {
				refreshLayout.autoRefresh();//主动加载
			}
		}
	}

	private void initView(){
		recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
		loading = (FrameLayout) findViewById(R.id.loading);
		loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
		refresh = (TextView) findViewById(R.id.refresh);
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

		recyclerview.setLayoutManager(new LinearLayoutManager(this));
		newsAdapter = new VideoRecycleAdapter(this, tbList);
		recyclerview.setAdapter(newsAdapter);
		newsAdapter.setOnItemClickListener(itemClickListener);
		// Lets loadMore fire even when the first page does not fill the screen.
		refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				reLoad();
			}
		});

		//上拉加载更多
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				loadMore();
			}
		});

		back_finish = (ImageView) findViewById(R.id.back_finish);
		back_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Fetches one list file and merges its page_data into tbList. isBlock selects the block merge
	 * (reverse order, drop deleted positions, count blockPage down), isDown clears the list first,
	 * and isGoToBlock switches to block mode if the file is full. The network result is handled
	 * inside runOnUiThread, so tbList is only touched on the main thread; the result reaches the
	 * UI through handler message 6, or 10 on failure.
	 */
	private void listIndexData(final String urlSuffixIndex, final String path, final String fileName, final boolean isBlock, final boolean isDown, final boolean isGoToBlock) {
		String urlIndex =  UrlUtil.getStaticUrl(this)+ urlSuffixIndex;
		// 本地获取
		String t=(String) SPUtils.get(this,"zhibo"+fileName,"");
		// With nothing cached for this file, a fixed default string is sent as If-Modified-Since.
		// Once a 200 reply has been cached, the server's Last-Modified value saved as timestemp is
		// sent instead, so the server can answer 304.
		String timestemp="1234567";
		if(!TextUtils.isEmpty(t))
		{
			JSONObject jsonObject =JSON.parseObject(t);
			timestemp=jsonObject.getString("timestemp");
		}
		Request request = new Request.Builder()
				.url(urlIndex)
				.addHeader("If-Modified-Since", timestemp)
				.build();
		// OkHttp runs both callbacks off the main thread.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
				// A network failure falls back to the copy cached under "zhibo" plus the file
				// name, so a page seen before can still be shown offline.
				String t=(String) SPUtils.get(PublicLiveActivity.this,"zhibo"+fileName,"");
				if(!TextUtils.isEmpty(t))
				{
					JSONObject jsonObject =JSON.parseObject(t);
					JSONArray item=jsonObject.getJSONArray("page_data");
					// isDown is true only for the index file loaded after a refresh, so that page
					// replaces the whole list instead of being appended.
					if (isDown) {
						tbList.clear();
						isPullDown = true;
					}

					// A page of fewer than 10 items is treated as the end: blockPage 0 makes the
					// next loadMore finish with no more data. A full page switches to block mode
					// only when isGoToBlock is set, which loadMore does just for the last numbered
					// page.
					if (item.size() < 10) {
						blockPage = 0;
					} else {
						if (isGoToBlock) {
							isAtBlock = true;
						}
					}

					if (isBlock) {
						List<ZhiBoBean> list = new ArrayList<>();
						for (int i = 0; i < item.size(); i++) {
							JSONObject listDataNode = JSON.parseObject(item.getJSONObject(i).toJSONString());
							ZhiBoBean tb_zhibo = JSON.parseObject(listDataNode.toJSONString(), ZhiBoBean.class);
							list.add(tb_zhibo);
						}
						//对数据进行倒序排序
						Collections.reverse(list);
						//处理del_list，移除已被删除的数据
						List<ZhiBoBean> _delList = new ArrayList<>();
						for (int i = 0; i < list.size(); i++) {
							// Position of the i-th reversed item, using blockPage before the
							// decrement below. With blockPage 3, items 0, 1 and 2 map to 48, 47
							// and 46; any of these found in delList is dropped.
							int delListId = blockPage * 16 - i;
							for (int y = 0; y < delList.size(); y++) {
								if (delListId == delList.get(y)) {
									_delList.add(list.get(i));
									break;
								}
							}
						}
						//取差集
						list.removeAll(_delList);
						//处理重复数据
						int size = list.size();
						// Removes later items that repeat an earlier id. After a removal, j and
						// size are both lowered so the item that shifted into slot j is still
						// checked; the first occurrence is kept.
						for (int i = 0; i < size - 1; i++) {
							ZhiBoBean current = list.get(i);
							for (int j = i + 1; j < size; j++) {
								ZhiBoBean other = list.get(j);
								if (other.id.equals(current.id)) {
									list.remove(j);
									j--;
									size--;
								}
							}
						}
						// Moves one block back for the next loadMore; once this reaches 0, loading
						// stops.
						blockPage -= 1;
						//处理tblist
						List<ZhiBoBean> _repeatList = new ArrayList<>();
						// Old rows sharing an id with an incoming item are collected before the
						// append and removed after it, so the list gets the incoming copy at the
						// end.
						for (int i = 0; i < tbList.size(); i++) {
							ZhiBoBean current = tbList.get(i);
							for (int j = 0; j < list.size(); j++) {
								ZhiBoBean other = list.get(j);
								if (other.id.equals(current.id)) {
									_repeatList.add(current);
								}
							}
						}
						tbList.addAll(list);
						tbList.removeAll(_repeatList);
					} else {
						List<ZhiBoBean> list = new ArrayList<>();
						for (int j = 0; j < item.size(); j++) {
							JSONObject listDataNode = JSON.parseObject(item.getJSONObject(j).toJSONString());
							ZhiBoBean tb_zhibo = JSON.parseObject(listDataNode.toJSONString(), ZhiBoBean.class);
							list.add(tb_zhibo);
						}
						//处理重复数据
						List<ZhiBoBean> _repeatList2 = new ArrayList<>();
						for (int i = 0; i < tbList.size(); i++) {
							ZhiBoBean current = tbList.get(i);
							for (int j = 0; j < list.size(); j++) {
								ZhiBoBean other = list.get(j);
								if (other.id.equals(current.id)) {
									_repeatList2.add(current);
								}
							}
						}
						tbList.addAll(list);
						tbList.removeAll(_repeatList2);

						// Only numbered pages advance page; block loads move through blockPage
						// instead.
						page++;
					}

					// Handler case 6 ends the refresh or load-more indicator and redraws the list.
					handler.sendEmptyMessage(6);
				}else{
					// No network and no cached copy: the refresh flag is still set, and case 10
					// shows the error state.
					if (isDown) {
						isPullDown = true;
					}
					handler.sendEmptyMessage(10);
				}
					}
				});
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				// Read here for every status, so response.close() below reads nothing on the main
				// thread.
				final String json = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
				// Only a 200 reply carries new data; 304 reuses the cache, and any other status is
				// reported as a failure.
				if (response.code() == 200) {
					System.out.print(String.valueOf(response.code()));
					// The Last-Modified header is stored inside the page JSON as timestemp, which
					// becomes the next If-Modified-Since for this file.
					String modifiedDate= response.header("Last-Modified","");
					System.out.print(modifiedDate);

					if (ParseIsJsonUtil.isJson(json)) {
						JSONObject jsonObject = JSON.parseObject(json);
						jsonObject.put("timestemp",modifiedDate);
						JSONArray item = jsonObject.getJSONArray("page_data");
						if (isDown) {
							tbList.clear();
							isPullDown = true;
						}

						if (item.size() < 10) {
							blockPage = 0;
						} else {
							if (isGoToBlock) {
								isAtBlock = true;
							}
						}

						// Same block merge as in the failure path, applied to the downloaded page.
						if (isBlock) {
							List<ZhiBoBean> list = new ArrayList<>();
							for (int i = 0; i < item.size(); i++) {
								JSONObject listDataNode = JSON.parseObject(item.getJSONObject(i).toJSONString());
								ZhiBoBean tb_zhibo = JSON.parseObject(listDataNode.toJSONString(), ZhiBoBean.class);
								list.add(tb_zhibo);
							}
							//对数据进行倒序排序
							Collections.reverse(list);
							//处理del_list，移除已被删除的数据
							List<ZhiBoBean> _delList = new ArrayList<>();
							for (int i = 0; i < list.size(); i++) {
								int delListId = blockPage * 16 - i;
								for (int y = 0; y < delList.size(); y++) {
									if (delListId == delList.get(y)) {
										_delList.add(list.get(i));
										break;
									}
								}
							}
							//取差集
							list.removeAll(_delList);
							//处理重复数据
							int size = list.size();
							for (int i = 0; i < size - 1; i++) {
								ZhiBoBean current = list.get(i);
								for (int j = i + 1; j < size; j++) {
									ZhiBoBean other = list.get(j);
									if (other.id.equals(current.id)) {
										list.remove(j);
										j--;
										size--;
									}
								}
							}
							blockPage -= 1;
							//处理tblist
							List<ZhiBoBean> _repeatList = new ArrayList<>();
							for (int i = 0; i < tbList.size(); i++) {
								ZhiBoBean current = tbList.get(i);
								for (int j = 0; j < list.size(); j++) {
									ZhiBoBean other = list.get(j);
									if (other.id.equals(current.id)) {
										_repeatList.add(current);
									}
								}
							}
							tbList.addAll(list);
							tbList.removeAll(_repeatList);
						} else {
							List<ZhiBoBean> list = new ArrayList<>();
							for (int j = 0; j < item.size(); j++) {
								JSONObject listDataNode = JSON.parseObject(item.getJSONObject(j).toJSONString());
								ZhiBoBean tb_zhibo = JSON.parseObject(listDataNode.toJSONString(), ZhiBoBean.class);
								list.add(tb_zhibo);
							}
							//处理重复数据
							List<ZhiBoBean> _repeatList2 = new ArrayList<>();
							for (int i = 0; i < tbList.size(); i++) {
								ZhiBoBean current = tbList.get(i);
								for (int j = 0; j < list.size(); j++) {
									ZhiBoBean other = list.get(j);
									if (other.id.equals(current.id)) {
										_repeatList2.add(current);
									}
								}
							}
							tbList.addAll(list);
							tbList.removeAll(_repeatList2);

							page++;
						}

						// The page JSON, including its timestemp, is saved both to a file and to
						// SharedPreferences; the SharedPreferences copy feeds later conditional
						// requests and the offline fallback.
						FileHelper.writeConfigToSDCard(path, fileName, jsonObject.toJSONString());
						SPUtils.put(PublicLiveActivity.this,"zhibo"+fileName,jsonObject.toJSONString());
						total=new JSONArray();
						for(int i=0;i<tbList.size();i++){
							JSONObject itemArray=JSON.parseObject(JSON.toJSONString(tbList.get(i)));
							total.add(itemArray);
						}
						// page is 2 right after the index file is merged, so the snapshot read by
						// getDataLogic at the next start holds the list as it is after a fresh
						// first page.
						if(page==2){
							SPUtils.put(PublicLiveActivity.this,"zhibo",total.toJSONString());
						}
						// tbList is changed on the main thread; the adapter is refreshed only
						// through this message.
						handler.sendEmptyMessage(6);
					} else {
						// A 200 reply whose body is not JSON is handled like a network failure:
						// the cached copy is merged if one exists.
						final String t=(String) SPUtils.get(PublicLiveActivity.this,"zhibo"+fileName,"");
						if(!TextUtils.isEmpty(t))
						{
							final JSONObject jsonObject =JSON.parseObject(t);
							JSONArray item=jsonObject.getJSONArray("page_data");
							if (isDown) {
								tbList.clear();
								isPullDown = true;
							}

							if (item.size() < 10) {
								blockPage = 0;
							} else {
								if (isGoToBlock) {
									isAtBlock = true;
								}
							}

							if (isBlock) {
								List<ZhiBoBean> list = new ArrayList<>();
								for (int i = 0; i < item.size(); i++) {
									JSONObject listDataNode = JSON.parseObject(item.getJSONObject(i).toJSONString());
									ZhiBoBean tb_zhibo = JSON.parseObject(listDataNode.toJSONString(), ZhiBoBean.class);
									list.add(tb_zhibo);
								}
								//对数据进行倒序排序
								Collections.reverse(list);
								//处理del_list，移除已被删除的数据
								List<ZhiBoBean> _delList = new ArrayList<>();
								for (int i = 0; i < list.size(); i++) {
									int delListId = blockPage * 16 - i;
									for (int y = 0; y < delList.size(); y++) {
										if (delListId == delList.get(y)) {
											_delList.add(list.get(i));
											break;
										}
									}
								}
								//取差集
								list.removeAll(_delList);
								//处理重复数据
								int size = list.size();
								for (int i = 0; i < size - 1; i++) {
									ZhiBoBean current = list.get(i);
									for (int j = i + 1; j < size; j++) {
										ZhiBoBean other = list.get(j);
										if (other.id.equals(current.id)) {
											list.remove(j);
											j--;
											size--;
										}
									}
								}
								blockPage -= 1;
								//处理tblist
								List<ZhiBoBean> _repeatList = new ArrayList<>();
								for (int i = 0; i < tbList.size(); i++) {
									ZhiBoBean current = tbList.get(i);
									for (int j = 0; j < list.size(); j++) {
										ZhiBoBean other = list.get(j);
										if (other.id.equals(current.id)) {
											_repeatList.add(current);
										}
									}
								}
								tbList.addAll(list);
								tbList.removeAll(_repeatList);
							} else {
								List<ZhiBoBean> list = new ArrayList<>();
								for (int j = 0; j < item.size(); j++) {
									JSONObject listDataNode = JSON.parseObject(item.getJSONObject(j).toJSONString());
									ZhiBoBean tb_zhibo = JSON.parseObject(listDataNode.toJSONString(), ZhiBoBean.class);
									list.add(tb_zhibo);
								}
								//处理重复数据
								List<ZhiBoBean> _repeatList2 = new ArrayList<>();
								for (int i = 0; i < tbList.size(); i++) {
									ZhiBoBean current = tbList.get(i);
									for (int j = 0; j < list.size(); j++) {
										ZhiBoBean other = list.get(j);
										if (other.id.equals(current.id)) {
											_repeatList2.add(current);
										}
									}
								}
								tbList.addAll(list);
								tbList.removeAll(_repeatList2);

								page++;
							}
							handler.sendEmptyMessage(6);
						}
						else
						{
							if (isDown) {
								isPullDown = true;
							}
							handler.sendEmptyMessage(10);
						}
					}
				}
				else if(response.code() == 304){
					response.close();
					String t=(String) SPUtils.get(PublicLiveActivity.this,"zhibo"+fileName,"");
					if(!TextUtils.isEmpty(t))
					{
						JSONObject jsonObject =JSON.parseObject(t);
						JSONArray item=jsonObject.getJSONArray("page_data");
						if (isDown) {
							tbList.clear();
							isPullDown = true;
						}

						if (item.size() < 10) {
							blockPage = 0;
						} else {
							if (isGoToBlock) {
								isAtBlock = true;
							}
						}

						if (isBlock) {
							List<ZhiBoBean> list = new ArrayList<>();
							for (int i = 0; i < item.size(); i++) {
								JSONObject listDataNode = JSON.parseObject(item.getJSONObject(i).toJSONString());
								ZhiBoBean tb_zhibo = JSON.parseObject(listDataNode.toJSONString(), ZhiBoBean.class);
								list.add(tb_zhibo);
							}
							//对数据进行倒序排序
							Collections.reverse(list);
							//处理del_list，移除已被删除的数据
							List<ZhiBoBean> _delList = new ArrayList<>();
							for (int i = 0; i < list.size(); i++) {
								int delListId = blockPage * 16 - i;
								for (int y = 0; y < delList.size(); y++) {
									if (delListId == delList.get(y)) {
										_delList.add(list.get(i));
										break;
									}
								}
							}
							//取差集
							list.removeAll(_delList);
							//处理重复数据
							int size = list.size();
							for (int i = 0; i < size - 1; i++) {
								ZhiBoBean current = list.get(i);
								for (int j = i + 1; j < size; j++) {
									ZhiBoBean other = list.get(j);
									if (other.id.equals(current.id)) {
										list.remove(j);
										j--;
										size--;
									}
								}
							}
							blockPage -= 1;
							//处理tblist
							List<ZhiBoBean> _repeatList = new ArrayList<>();
							for (int i = 0; i < tbList.size(); i++) {
								ZhiBoBean current = tbList.get(i);
								for (int j = 0; j < list.size(); j++) {
									ZhiBoBean other = list.get(j);
									if (other.id.equals(current.id)) {
										_repeatList.add(current);
									}
								}
							}
							tbList.addAll(list);
							tbList.removeAll(_repeatList);
						} else {
							List<ZhiBoBean> list = new ArrayList<>();
							for (int j = 0; j < item.size(); j++) {
								JSONObject listDataNode = JSON.parseObject(item.getJSONObject(j).toJSONString());
								ZhiBoBean tb_zhibo = JSON.parseObject(listDataNode.toJSONString(), ZhiBoBean.class);
								list.add(tb_zhibo);
							}
							//处理重复数据
							List<ZhiBoBean> _repeatList2 = new ArrayList<>();
							for (int i = 0; i < tbList.size(); i++) {
								ZhiBoBean current = tbList.get(i);
								for (int j = 0; j < list.size(); j++) {
									ZhiBoBean other = list.get(j);
									if (other.id.equals(current.id)) {
										_repeatList2.add(current);
									}
								}
							}
							tbList.addAll(list);
							tbList.removeAll(_repeatList2);

							page++;
						}

						handler.sendEmptyMessage(6);
					}
				}
				else {
					// Any other status ends loading with the error state of case 10.
					response.close();
					handler.sendEmptyMessage(10);
				}
					}
				});
			}
		});

	}


	/**
	 * Fetches page_info.json and derives blockPage and pageTotal from it. The callbacks set these
	 * fields on the OkHttp thread and then send message 3, which continues the chain with
	 * delListData on the main thread.
	 */
	private void pageInfoData(final String urlSuffixIndex, final String path, final String fileName) {
		String urlIndex =  UrlUtil.getStaticUrl(this)  + urlSuffixIndex;
		// 本地获取
		String t=(String) SPUtils.get(this,"zhibo_pageinfo","");
		String timestemp="1234567";
		if(!TextUtils.isEmpty(t))
		{
			JSONObject jsonObject =JSON.parseObject(t);
			timestemp=jsonObject.getString("timestemp");
		}
		Request request = new Request.Builder()
				.url(urlIndex)
				.addHeader("If-Modified-Since", timestemp)
				.build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				String t=(String) SPUtils.get(PublicLiveActivity.this,"zhibo_pageinfo","");
				if(!TextUtils.isEmpty(t))
				{
					JSONObject jsonObject =JSON.parseObject(t);
					pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
					int_last_position = pageInfoBean.getLast_position();
					// Blocks hold 16 positions: last_position 33 gives ceil(32/16) = 2, 34 gives
					// ceil(33/16) = 3, and 17 gives 1.
					blockPage = (int) Math.ceil((((int_last_position - 1) * 1.0) / 16));
					// For last_position 1 the formula gives 0, which loadMore would read as no
					// more data at all. -1 still lets numbered pages load and ends only block
					// loading.
					if (int_last_position == 1) {
						blockPage = -1;
					}
					// An absent temp_page_count makes getInteger return null, and the unboxing
					// into pageTotal throws.
					pageTotal = jsonObject.getInteger("temp_page_count");
					handler.sendEmptyMessage(3);
				}else{
					handler.sendEmptyMessage(10);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.code() == 200) {
					String modifiedDate= response.header("Last-Modified","");
					String json = response.body().string();
					// A non-JSON body falls back to the cached page info, or to the error state if
					// none is cached.
					if (ParseIsJsonUtil.isJson(json)) {
						JSONObject jsonObject = JSON.parseObject(json);
						jsonObject.put("timestemp",modifiedDate);
						pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
						int_last_position = pageInfoBean.getLast_position();
						blockPage = (int) Math.ceil((((int_last_position - 1) * 1.0) / 16));
						if (int_last_position == 1) {
							blockPage = -1;
						}
						pageTotal = jsonObject.getInteger("temp_page_count");
						FileHelper.writeConfigToSDCard(path, fileName, jsonObject.toJSONString());
						SPUtils.put(PublicLiveActivity.this,"zhibo_pageinfo",jsonObject.toJSONString());
						handler.sendEmptyMessage(3);
					} else {
						String t=(String) SPUtils.get(PublicLiveActivity.this,"zhibo_pageinfo","");
						if(!TextUtils.isEmpty(t))
						{
							JSONObject jsonObject =JSON.parseObject(t);
							pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
							int_last_position = pageInfoBean.getLast_position();
							blockPage = (int) Math.ceil((((int_last_position - 1) * 1.0) / 16));
							if (int_last_position == 1) {
								blockPage = -1;
							}
							pageTotal = jsonObject.getInteger("temp_page_count");
							handler.sendEmptyMessage(3);
						}else {
							handler.sendEmptyMessage(10);
						}
					}
				} else  if(response.code() == 304){
					response.close();
					String t=(String) SPUtils.get(PublicLiveActivity.this,"zhibo_pageinfo","");
					if(!TextUtils.isEmpty(t))
					{
						JSONObject jsonObject =JSON.parseObject(t);
						pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
						int_last_position = pageInfoBean.getLast_position();
						blockPage = (int) Math.ceil((((int_last_position - 1) * 1.0) / 16));
						if (int_last_position == 1) {
							blockPage = -1;
						}
						pageTotal = jsonObject.getInteger("temp_page_count");
						handler.sendEmptyMessage(3);
					}
				}else{
					response.close();
					handler.sendEmptyMessage(10);
				}
			}
		});

	}

	/**
	 * Fetches del_list.json from the folder above the list files and fills delList. Every branch
	 * ends with message 5, so a missing or unreadable delete list never stops the list from
	 * loading; when nothing can be read, delList keeps its previous contents.
	 */
	private void delListData(final String urlSuffixIndex, final String path, final String fileName) {
		String urlIndex =  UrlUtil.getStaticUrl(this)  + urlSuffixIndex;
		// 本地获取
		String t=(String) SPUtils.get(this,"zhibo_dellist","");
		String timestemp="1234567";
		if(!TextUtils.isEmpty(t))
		{
			JSONObject jsonObject =JSON.parseObject(t);
			timestemp=jsonObject.getString("timestemp");
		}
		Request request = new Request.Builder()
				.url(urlIndex)
				.addHeader("If-Modified-Since", timestemp)
				.build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				String t=(String) SPUtils.get(PublicLiveActivity.this,"zhibo_dellist","");
				if(!TextUtils.isEmpty(t))
				{
					JSONObject jsonObject =JSON.parseObject(t);
					JSONArray item=jsonObject.getJSONArray("del_list");
					delList.clear();
					for (int i = 0; i < item.size(); i++) {
						// Each entry is parsed from its string form; a non-numeric entry throws
						// NumberFormatException.
						delList.add(Integer.parseInt(item.get(i).toString()));
					}
					handler.sendEmptyMessage(5);
				}
				else{
					handler.sendEmptyMessage(5);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.code() == 200) {
					String modifiedDate= response.header("Last-Modified","");
					String json = response.body().string();
					if (ParseIsJsonUtil.isJson(json)) {
						// The 200 body is a bare JSON array. It is wrapped into an object with
						// timestemp and del_list before caching, which is the shape the fallback
						// branches read.
						JSONArray item = JSON.parseArray(json);
						delList.clear();
						for (int i = 0; i < item.size(); i++) {
							delList.add(Integer.parseInt(item.get(i).toString()));
						}
						JSONObject jsonObject=new JSONObject();
						jsonObject.put("timestemp",modifiedDate);
						jsonObject.put("del_list",item);
						FileHelper.writeConfigToSDCard(path, fileName, jsonObject.toJSONString());
						SPUtils.put(PublicLiveActivity.this,"zhibo_dellist",jsonObject.toJSONString());
						handler.sendEmptyMessage(5);
					} else {
						String t=(String) SPUtils.get(PublicLiveActivity.this,"zhibo_dellist","");
						if(!TextUtils.isEmpty(t))
						{
							JSONObject jsonObject =JSON.parseObject(t);
							JSONArray item=jsonObject.getJSONArray("del_list");
							delList.clear();
							for (int i = 0; i < item.size(); i++) {
								delList.add(Integer.parseInt(item.get(i).toString()));
							}
							handler.sendEmptyMessage(5);
						}else{
							handler.sendEmptyMessage(5);
						}
					}
				} else if (response.code() == 304) {
					response.close();
					String t=(String) SPUtils.get(PublicLiveActivity.this,"zhibo_dellist","");
					if(!TextUtils.isEmpty(t))
					{
						JSONObject jsonObject =JSON.parseObject(t);
						JSONArray item=jsonObject.getJSONArray("del_list");
						delList.clear();
						for (int i = 0; i < item.size(); i++) {
							delList.add(Integer.parseInt(item.get(i).toString()));
						}
						handler.sendEmptyMessage(5);
					}
					else{
						handler.sendEmptyMessage(5);
					}
				} else {
					response.close();
					handler.sendEmptyMessage(5);
				}
			}
		});

	}



	/**
	 * 设置错误显示状态.
	 */
	private void setLoadingStatus() {
		// Switches the overlay from the spinner to the retry prompt; tapping it retries reLoad
		// only when a network is available.
		loading_progress.setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		loading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading_progress.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.GONE);
				if (NetWorkUtil.isNetworkAvailable(PublicLiveActivity.this)) {
					reLoad();
				} else {
					loading_progress.setVisibility(View.GONE);
					refresh.setVisibility(View.VISIBLE);
					ToastUtils.showShort(PublicLiveActivity.this, PublicLiveActivity.this.getResources().getString(R.string.no_net));
				}
			}
		});
	}

	private void getJsonData() {
		// Looks up the subject named "zhibo"; reLoad skips all requests when the URL is null or
		// empty.
		jsonUrl = SubjectCodeQueryUtil.getSubjectBean(this,"zhibo").jsonUrl;
	}

	// 刷新
	private void reLoad() {
		// Resets paging so the next index load starts again at page 1 in non-block mode, then
		// starts the page_info → del_list → index chain.
		ThreadUtil.runInUIThread(new Runnable() {
			@Override
			public void run() {
				isAtBlock = false;
				isOver = false;
				page = 1;
				refreshLayout.setNoMoreData(false);
				if (jsonUrl != null && !jsonUrl.equals("")) {
					pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
				} else {
					// Without a URL there is nothing to fetch, so the spinner is closed at once.
					refreshLayout.finishRefresh();
				}
			}
		}, 1);
	}

	// 加载更多
	private void loadMore() {
		// Checks run in order: a single page, then blockPage 0, and then the mode chosen by
		// isAtBlock.
		if (pageTotal == 1) {
			refreshLayout.finishLoadMoreWithNoMoreData();
		} else {
			if (blockPage == 0) {
				refreshLayout.finishLoadMoreWithNoMoreData();
			} else {
				if (isAtBlock) {
					// Block file names are always nine digits: blockPage 5 gives 000000005.json,
					// 42 gives 000000042.json, 150 gives 000000150.json and 1234 gives
					// 000001234.json.
					if (blockPage >= 1000) {
						listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage) + ".json", true, false, false);
					} else if (blockPage >= 100) {
						listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage) + ".json", true, false, false);
					} else if (blockPage >= 10) {
						listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage) + ".json", true, false, false);
					} else {
						// -1 comes from last_position 1 in page_info, where there are no blocks to
						// load.
						if (blockPage == -1) {
							refreshLayout.finishLoadMoreWithNoMoreData();
						} else {
							listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage) + ".json", true, false, false);
						}
					}
				} else {
					// The zero padding for numbered pages is chosen by the page number. For
					// example, page 3 gives 00000003.json, and page 12 gives 00000012.json.
					if (page >= 10) {
						// When the requested page is the last numbered one, isGoToBlock is passed
						// as true, so a full last page moves later loads into block mode.
						if (pageTotal == page) {
							listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, true);
						} else {
							listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, false);
						}
					} else {
						if (pageTotal == page) {
							listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
						} else {
							listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
						}
					}
				}
			}
		}
	}

	/**
	 * Built during activity construction on the main thread, so every case below runs there. Case
	 * 3 follows page info and case 5 follows the delete list, and both lead on to the next
	 * request. Case 6 reports merged data and case 10 reports a failure.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Loads the index file as a fresh first page, exactly like case 5.
					listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
					break;
				case 3:
					delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
					break;
				case 5:
					listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
					break;
				case 6:
					// page 2 means the index file was just merged after a refresh, so the overlay
					// is hidden and the refresh indicator closed. Higher values mean a load-more,
					// including block loads that leave page unchanged.
					if (page == 2) {
						loading.setVisibility(View.GONE);
						refreshLayout.finishRefresh();
					} else if (page > 2) {
						refreshLayout.finishLoadMore();
					}
					newsAdapter.notifyDataSetChanged();
					break;
				case 7:
					// isPullDown decides which indicator to close; it is reset here so a later
					// load-more is not mistaken for a refresh.
					if (isPullDown) {
						refreshLayout.finishRefresh();
						isPullDown = false;
					} else {
						refreshLayout.finishLoadMore();
					}
					recyclerview.post(new Runnable() {
						@Override
						public void run() {
							newsAdapter.notifyDataSetChanged();
						}
					});

					if (NetWorkUtil.isNetworkAvailable(PublicLiveActivity.this)) {
						Toast.makeText(PublicLiveActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(PublicLiveActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
					}
					setLoadingStatus();
					break;
				case 8:
					// Closes the refresh indicator as failed and shows the retry prompt.
					refreshLayout.finishRefresh(false);
					setLoadingStatus();
					break;
				case 10:
					// Both indicators are closed, since the failure may come from either a refresh
					// or a load-more. The toast tells a load failure apart from no network.
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
					setLoadingStatus();
					if (NetWorkUtil.isNetworkAvailable(PublicLiveActivity.this)) {
						Toast.makeText(PublicLiveActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(PublicLiveActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
	};


	VideoRecycleAdapter.OnItemClickListener itemClickListener=new VideoRecycleAdapter.OnItemClickListener() {

					 @Override
					 public void OnItemClick(View view, int position) {
						 // videoType "2" opens VideoPlayerActivity, "0" and "1" open
						 // VideoLiveAndReviewActivity, and "3" opens ImageTextPlayerActivity; any
						 // other value does nothing. Each opening first reports an open_story
						 // action.
						 final ZhiBoBean bean = tbList.get(position);
						 if(bean.videoType.equals("2")) {
							 Intent intent = new Intent(PublicLiveActivity.this, VideoPlayerActivity.class);
							 intent.putExtra("video", bean);
							 startNews("open_story",bean);
							 startActivity(intent);
						 }else if (bean.videoType.equals("0")) {
							 Intent intent = new Intent(PublicLiveActivity.this, VideoLiveAndReviewActivity.class);
							 intent.putExtra("video", bean);
							 startNews("open_story",bean);
							 startActivity(intent);
						 }else if(bean.videoType.equals("1")) {
							 Intent intent = new Intent(PublicLiveActivity.this, VideoLiveAndReviewActivity.class);
							 intent.putExtra("video", bean);
							 startNews("open_story",bean);
							 startActivity(intent);
						 }else if(bean.videoType.equals("3")) {
							 Intent intent = new Intent(PublicLiveActivity.this, ImageTextPlayerActivity.class);
							 intent.putExtra("video", bean);
							 startNews("open_story",bean);
							 startActivity(intent);
						 }

					 }

					 @Override
					 public void OnItemLongClick(View view, int position) {

					 }
				 };

	/**
	 * Reports a user action on an item. It sends the token when logged in; otherwise it sends the
	 * stored user_id, or an empty string if none is stored.
	 */
	private void startNews(final String action, ZhiBoBean newsBean) {
		CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
		collectAppActionModel.action = action;
		collectAppActionModel.device_id = ExampleUtil.getDeviceId(this);
		if (BaseApp.isLogin) {
			collectAppActionModel.token = BaseApp.getToken();
		} else {
			String uid = (String) SPUtils.get(this, "user_id", "");
			if (null != uid && !uid.equals("")) {
				collectAppActionModel.user_id = uid;
			} else {
				collectAppActionModel.user_id = "";
			}
		}
		collectAppActionModel.data_id = newsBean.id;
		// Each call counts as a single action.
		collectAppActionModel.count = "1";
		// The result is ignored in both callbacks, so a failed report does not affect opening the
		// item.
		Commrequest.collectAction(this, collectAppActionModel, new ResponseListener() {
			@Override
			public void onResponse(BaseJsonBean baseBean, int statusCode) {

			}

			@Override
			public void onFailure(BaseJsonBean baseBean, String response) {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart and onPageEnd are called as a pair with the class name, so the analytics
		// library records the time spent on this screen.
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}
}
