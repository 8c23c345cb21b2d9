/*
 * Serializable feedback section that only wraps the upload settings, which stay null if absent.
 */
package com.raltetix.news.common.configModle;

import java.io.Serializable;

/**
 * Description: 意见反馈配置
 *
 */
public class FeedbackConfigBean implements Serializable {
    private UploadConfigBean upload;

    public UploadConfigBean getUpload() {
        return upload;
    }

    public void setUpload(UploadConfigBean upload) {
        this.upload = upload;
    }
}
