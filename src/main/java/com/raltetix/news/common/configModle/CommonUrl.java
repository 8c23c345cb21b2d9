/*
 * Serializable bean for the config's base addresses: news and resource static hosts, plus config,
 * API, static and rescue config addresses. Each one has a getter and a setter, with no validation
 * or normalisation.
 */
package com.raltetix.news.common.configModle;

import java.io.Serializable;

/**
 * <功能描述> 公共配置域名
 */
public class CommonUrl implements Serializable {
    private String newsStaticUrl;
    private String resStaticUrl;
    private String configUrl;
    private String apiUrl;
    private String staticUrl;
    /**
     * Like every field here, this stays null when the config has no such entry, so callers must
     * check before building a url from it.
     */
    private String rescueConfigUrl;

    public String getNewsStaticUrl() {
        return newsStaticUrl;
    }

    public void setNewsStaticUrl(String newsStaticUrl) {
        this.newsStaticUrl = newsStaticUrl;
    }

    public String getResStaticUrl() {
        return resStaticUrl;
    }

    public void setResStaticUrl(String resStaticUrl) {
        this.resStaticUrl = resStaticUrl;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public String getStaticUrl() {
        return staticUrl;
    }

    public void setStaticUrl(String staticUrl) {
        this.staticUrl = staticUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getRescueConfigUrl() {
        return rescueConfigUrl;
    }

    public void setRescueConfigUrl(String rescueConfigUrl) {
        this.rescueConfigUrl = rescueConfigUrl;
    }
}
