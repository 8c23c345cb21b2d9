/*
 * Shows one subject's news as a list that can be refreshed and paged. onCreateView reads the
 * subject code from the arguments, looks up the subject's jsonUrl, wires the adapter and the
 * refresh and load-more callbacks, then loads page 1. loadPage builds the page URL, fetches it
 * through Commrequest, parses page_data into TouTiaoListBean items and merges them into tbList.
 * The adapter shares tbList, and page records the last page that loaded. openItem picks an
 * activity and its extras from a tapped item's listType.
 */
package com.raltetix.news.wangYangMing.zwh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.wangYangMing.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.wangYangMing.homenews.adapter.NewsRecycleAdapter;
import com.raltetix.news.wangYangMing.homenews.model.SubjectMainListBean;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoPlayerActivity;
import com.raltetix.news.wangYangMing.zwh.activity.ZWHDetailActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The news of one subject, as one tab of a topic or subject page. The first page is the subject's
 * list file from subject_config; the next pages are 0000000N.json beside it, 10 items to a page.
 * A tap opens the item by its listType.
 */
public class ListFragment extends BaseAppFragment {

    private static final String ARG_NAME = "name";
    private static final String ARG_CODE = "code";
    /**
     * A page with fewer items than this ends loading; for example, 7 items sets no more data.
     */
    private static final int PAGE_SIZE = 10;

    private String code;
    /**
     * Stays null when the subject lookup finds nothing, and every load then ends at once.
     */
    private String jsonUrl;
    /**
     * Only advanced when a response arrives, so a failed request doesn't skip a page.
     */
    private int page = 1;

    private SmartRefreshLayout refreshLayout;
    private NewsRecycleAdapter newsAdapter;
    /**
     * The adapter holds this same list instance, so it is cleared and filled in place, never
     * replaced.
     */
    private List<TouTiaoListBean> tbList = new ArrayList<>();

    /**
     * name and code go into the arguments, so they survive the system recreating the fragment.
     */
    public static ListFragment newInstance(String name, String code) {
        ListFragment fragment = new ListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putString(ARG_CODE, code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zwh_list, container, false);
        // Relies on arguments set by newInstance; a fragment built without them has null arguments
        // and fails here.
        code = getArguments().getString(ARG_CODE);
        SubjectMainListBean subjectBean = SubjectCodeQueryUtil.getSubjectBean(getActivity(), code);
        if (subjectBean != null) {
            jsonUrl = subjectBean.jsonUrl;
        }

        RecyclerView recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsAdapter = new NewsRecycleAdapter(getActivity(), tbList);
        newsAdapter.setOnItemClickListener(new NewsRecycleAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // position indexes tbList directly because the adapter was given this same list.
                openItem(tbList.get(position));
            }

            @Override
            public void OnItemLongClick(View view, int position) {
            }
        });
        recyclerview.setAdapter(newsAdapter);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Pull-to-refresh reloads page 1, and its response replaces the whole list.
                loadPage(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Asks for the page after the last one that loaded.
                loadPage(page + 1);
            }
        });
        loadPage(1);
        return view;
    }

    private void loadPage(final int pageNo) {
        // Without a jsonUrl, both indicators stop and no-more-data is set, so load-more stops
        // asking.
        if (jsonUrl == null || jsonUrl.equals("")) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        String url = StringUrlUtil.checkSeparator(jsonUrl);
        if (pageNo > 1) {
            // Page 1 is jsonUrl itself. Later pages are zero-padded to eight digits next to it, so
            // page 3 becomes getFilePath(url) + "/00000003.json".
            url = StringUrlUtil.getFilePath(url) + "/" + String.format("%08d", pageNo) + ".json";
        }
        // The third argument is built from the code and page number, so code "abc" on page 2 gives
        // "zwhlistabc2" and each subject page gets its own string.
        Commrequest.getZWHNewsList(getActivity(), url, "zwhlist" + code + pageNo, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int status) {
                // The fragment may have been detached while the request ran; no views are touched
                // then.
                if (getActivity() == null) {
                    return;
                }
                List<TouTiaoListBean> pageList = new ArrayList<>();
                // A null or empty body, or one without page_data, leaves pageList empty, and that
                // still counts as a short page below.
                if (result != null && result.object != null && !result.object.equals("")) {
                    JSONObject object = JSON.parseObject(result.object);
                    JSONArray array = object.getJSONArray("page_data");
                    if (array != null) {
                        pageList = JSON.parseArray(array.toJSONString(), TouTiaoListBean.class);
                    }
                }
                // Page 1 replaces the list and clears any earlier no-more-data, so load-more works
                // again after a refresh.
                if (pageNo == 1) {
                    tbList.clear();
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.finishLoadMore();
                }
                page = pageNo;
                tbList.addAll(pageList);
                newsAdapter.notifyDataSetChanged();
                // Exactly PAGE_SIZE items leaves load-more on. If the next page comes back empty,
                // it ends there.
                if (pageList.size() < PAGE_SIZE) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFailure(BaseJsonBean result, String error) {
                if (getActivity() == null) {
                    return;
                }
                // A failed load-more sets no more data, so only a pull-to-refresh that succeeds
                // re-enables loading. A failed page 1 keeps the current list.
                refreshLayout.finishRefresh();
                if (pageNo > 1) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    /**
     * 1-4 and 6 articles, 5 topics, 7 galleries, 8 videos and lives (by videoType), 9 web links,
     * 10 subjects.
     */
    private void openItem(TouTiaoListBean bean) {
        // Every check compares the constant first, so a null listType or videoType opens nothing
        // rather than throwing.
        String listType = bean.getListType();
        String url = StringUrlUtil.checkSeparator(bean.getUrl());
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        Intent intent = null;
        // Articles get both the full JSON URL under the static host and the relative path on its
        // own.
        if ("1".equals(listType) || "2".equals(listType) || "3".equals(listType) || "4".equals(listType) || "6".equals(listType)) {
            intent = new Intent(getActivity(), YJNewsDetailActivity.class);
            intent.putExtra("jsonUrl", staticUrl + url);
            intent.putExtra("endJsonUrl", url);
            intent.putExtra("id", bean.getId());
        } else if ("5".equals(listType)) {
            intent = new Intent(getActivity(), ZhuanTiActivity.class);
            // Topics get only the relative path.
            intent.putExtra("jsonUrl", url);
            intent.putExtra("id", bean.getId());
        } else if ("7".equals(listType)) {
            intent = new Intent(getActivity(), NewsPhotoDetailActivity.class);
            // Galleries get the full URL under the key imgs.
            intent.putExtra("imgs", staticUrl + url);
            intent.putExtra("id", bean.getId());
        } else if ("8".equals(listType)) {
            ZhiBoBean zhiBoBean = new ZhiBoBean();
            zhiBoBean.id = bean.getId();
            zhiBoBean.sourceId = bean.getSourceId();
            // The cover prefers the first entry of images and falls back to image when that list
            // is null or empty.
            zhiBoBean.image = bean.getImages() != null && bean.getImages().size() > 0 ? bean.getImages().get(0) : bean.getImage();
            zhiBoBean.title = bean.getTitle();
            zhiBoBean.shortTitle = bean.getShortTitle();
            // description is filled from the short title.
            zhiBoBean.description = bean.getShortTitle();
            zhiBoBean.videoType = bean.getVideoType();
            zhiBoBean.videoUrl = bean.getVideoUrl();
            // "0" and "1" open the live and replay screen, "2" the player and "3" the image-text
            // screen. Any other videoType leaves intent null, so the tap does nothing.
            if ("0".equals(bean.getVideoType()) || "1".equals(bean.getVideoType())) {
                intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
            } else if ("2".equals(bean.getVideoType())) {
                intent = new Intent(getActivity(), VideoPlayerActivity.class);
            } else if ("3".equals(bean.getVideoType())) {
                intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
            }
            if (intent != null) {
                intent.putExtra("video", zhiBoBean);
            }
        } else if ("9".equals(listType)) {
            intent = new Intent(getActivity(), WebUrlActivity.class);
            // Web links get the path after checkSeparator, without the static host.
            intent.putExtra("web", url);
        } else if ("10".equals(listType)) {
            intent = new Intent(getActivity(), ZWHDetailActivity.class);
            // Subjects pass the item's raw url as the code, without checkSeparator.
            intent.putExtra("code", bean.getUrl());
        }
        // An unmatched listType, such as "11", leaves intent null and the tap is ignored.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
