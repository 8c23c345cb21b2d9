/*
 * Serializable links for the protocol page and for the help pages of each platform, each a String
 * with a getter and a setter.
 */
package com.raltetix.news.common.configModle;

import java.io.Serializable;

/**
 * @Description:帮助中心、协议等链接配置
 */

public class ReadMe implements Serializable {
    private String protocolUrl;
    /**
     * The Android and iOS help addresses are kept apart so each platform reads its own; either may
     * be null if the config omits it.
     */
    private String androidHelpUrl;
    private String iosHelpUrl;

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public String getAndroidHelpUrl() {
        return androidHelpUrl;
    }

    public void setAndroidHelpUrl(String androidHelpUrl) {
        this.androidHelpUrl = androidHelpUrl;
    }

    public String getIosHelpUrl() {
        return iosHelpUrl;
    }

    public void setIosHelpUrl(String iosHelpUrl) {
        this.iosHelpUrl = iosHelpUrl;
    }
}
