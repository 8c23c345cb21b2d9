/*
 * Holds the replied-to comment's id, text, time, author and attachment list. It has no reply field
 * of its own, so a reply chain stops one level deep.
 */
package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;
import com.raltetix.news.wangYangMing.baoliao.model.AttachListBean;
import java.util.List;

/**
 * The comment a comment replies to.
 */
public class RelJson extends BaseBean {

    private String id;
    private String content;
    private String createTime;
    private Creator creator;
    /**
     * The list reference is stored and returned as given, not copied, and stays null unless set.
     */
    private List<AttachListBean> attachList;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    public Creator getCreator() {
        return creator;
    }

    public void setAttachList(List<AttachListBean> attachList) {
        this.attachList = attachList;
    }

    public List<AttachListBean> getAttachList() {
        return attachList;
    }

}
