/*
 * Root of the config document; each field holds one section. A section is either a nested bean,
 * such as the common addresses, start screen, update info, default settings, html head, readme or
 * feedback, or a plain string. Getters and setters only store and return references, with no
 * copying or defaults, so any section missing from the source stays null and callers must check
 * for it. The class is Serializable, and serializing the whole tree succeeds only if every nested
 * section type is serializable as well.
 */
package com.raltetix.news.common.configModle;

import java.io.Serializable;

/**
 * 所有配置表总配置
 *
 */

public class ConfigBean implements Serializable {
    private FaceBean face;
    /**
     * Kept as a String exactly as received; nothing here parses it.
     */
    private String timestemp;
    private CommonUrl commonUrl;
    private Start start;
    private AppUpdate app_update;
    /**
     * 公共服务页面地址
     */
    private String publicServicePageUrl;
    /**
     * App默认设置
     */
    private AppDefaultSetting appDefaultSetting;
    private ContentHtmlHead contentHtmlHead;
    private String szb;

    /**
     * Holds the protocol and help-page links; it stays null if the config has no readme section.
     */
    private ReadMe readme;

    public FaceBean getFace() {
        return face;
    }

    public void setFace(FaceBean face) {
        this.face = face;
    }

    public ContentHtmlHead getContentHtmlHead() {
        return contentHtmlHead;
    }

    public void setContentHtmlHead(ContentHtmlHead contentHtmlHead) {
        this.contentHtmlHead = contentHtmlHead;
    }

    public String getTimestemp() {
        return timestemp;
    }

    public void setTimestemp(String timestemp) {
        this.timestemp = timestemp;
    }

    public CommonUrl getCommonUrl() {
        return commonUrl;
    }

    public void setCommonUrl(CommonUrl commonUrl) {
        this.commonUrl = commonUrl;
    }

    public Start getStart() {
        return start;
    }

    public void setStart(Start start) {
        this.start = start;
    }

    public AppUpdate getApp_update() {
        return app_update;
    }

    public void setApp_update(AppUpdate app_update) {
        this.app_update = app_update;
    }

    public String getPublicServicePageUrl() {
        return publicServicePageUrl;
    }

    public void setPublicServicePageUrl(String publicServicePageUrl) {
        this.publicServicePageUrl = publicServicePageUrl;
    }

    public AppDefaultSetting getAppDefaultSetting() {
        return appDefaultSetting;
    }

    public void setAppDefaultSetting(AppDefaultSetting appDefaultSetting) {
        this.appDefaultSetting = appDefaultSetting;
    }


    public ReadMe getReadme() {
        return readme;
    }

    public void setReadme(ReadMe readme) {
        this.readme = readme;
    }

    /**
     * 意见反馈配置
     */
    private FeedbackConfigBean feedback;

    public FeedbackConfigBean getFeedback() {
        return feedback;
    }

    public void setFeedback(FeedbackConfigBean feedback) {
        this.feedback = feedback;
    }
}
