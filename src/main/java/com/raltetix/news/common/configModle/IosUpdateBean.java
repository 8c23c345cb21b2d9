/*
 * iOS update record mirroring the Android one, plus a store url and an iOS update url; every value
 * is a String.
 */
package com.raltetix.news.common.configModle;

import com.raltetix.news.entrys.BaseBean;

/**
 * @Description: IOS 版本更新
 */

public class IosUpdateBean extends BaseBean {
    public String updateTime;
    public String versionCode;
    public String versionName;
    public String versionDesc;
    public String force;
    public String appleStoreUrl;
    public String iosUpdateUrl;

}
