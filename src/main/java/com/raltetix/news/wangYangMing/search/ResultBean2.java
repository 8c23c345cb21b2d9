package com.raltetix.news.wangYangMing.search;

import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;
import java.util.List;

/**
 * One page of search hits and their number.
 */
public class ResultBean2 {

    public long total_count;
    public List<TouTiaoListBean> page_data;

}
