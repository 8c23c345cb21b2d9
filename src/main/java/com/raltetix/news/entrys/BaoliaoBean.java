package com.raltetix.news.entrys;

import com.raltetix.news.wangYangMing.baoliao.model.AttachListBean;

import java.util.List;

/**
 * One of the user's own tip-offs. shStatus and answerStatus are 1 when reviewed / answered.
 */
public class BaoliaoBean extends BaseBean {

    public String id;

    public String contentId;

    public String sourceId;

    public String content;

    public String createTime;

    public String locationStr;

    public int shStatus;

    public int answerStatus;

    public int goodCount;

    public int commentCount;

    public List<AttachListBean> attachList;

}
