package com.raltetix.news.wangYangMing.baoliao.model;

import com.raltetix.news.entrys.BaoliaoBean;

import java.util.List;

/**
 * A tip-off in the public list: the same record as the user's own tip-offs, read through getters.
 */
public class DiscloseBean extends BaoliaoBean {

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getContent() {
        return content;
    }

    public List<AttachListBean> getAttachList() {
        return attachList;
    }

}
