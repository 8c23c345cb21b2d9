package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;
import com.raltetix.news.wangYangMing.homenews.view.VoteItemBean;
import java.util.List;

/**
 * The vote of an article. mode "0" single choice, "1" multiple choice.
 */
public class VoteBean extends BaseBean {

    public String id;
    public String title;
    public String endTime;
    public String showResult;
    public String mode;
    public List<VoteItemBean> items;

}
