package com.raltetix.news.wangYangMing.video.face;

/**
 * A face image of the live rooms, saved to localPath, grouped by key.
 */
public class VideoFaceBean {

    private String key;
    private String localPath;

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

}
