/*
 * Carries one comment's fields as strings, with nested Creator and RelJson objects; the accessors
 * store and return values unchanged, so any field may be null.
 */
package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;

/**
 * One comment read through getters, with its author and the comment it replies to.
 */
public class CommentNewsBean extends BaseBean {

    private String id;
    private String content;
    private String createTime;
    /**
     * The like count is kept as a string, so it has to be parsed before any arithmetic.
     */
    private String goodCount;
    private Creator creator;
    /**
     * The replied-to comment is a RelJson object, which carries its own creator and attachments.
     */
    private RelJson relJson;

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

    public void setGoodCount(String goodCount) {
        this.goodCount = goodCount;
    }

    public String getGoodCount() {
        return goodCount;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    public Creator getCreator() {
        return creator;
    }

    public void setRelJson(RelJson relJson) {
        this.relJson = relJson;
    }

    public RelJson getRelJson() {
        return relJson;
    }

}
