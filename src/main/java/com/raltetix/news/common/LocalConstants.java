/*
 * Holds shared constants: keys for reading link fields, a size value, the config addresses, and a
 * helper that adds view_mode=2 to a url.
 */
package com.raltetix.news.common;

public class LocalConstants {
    /**
     * 网站链接字段
     */
    public static final String WebURL ="jsonUrl";
    /**
     * 专题链接字段
     */
    public static final String ZHUANTI= "jsonUrl";
    /**
     * 活动链接字段
     */
    public static final String HUODONG = "jsonUrl";
    /**
     * 直播链接字段
     */
    public static final String CODE_LIVE = "zhibo";
    /**
     * 正午号链接字段
     */
    public static final String CODE_ZWH = "zwh";
    /**
     * 生活服务链接字段
     */
    public static final String CODE_LIFE = "life";
    /**
     * 公共链接字段
     */
    public static final String JSONURL = "jsonUrl";

    public static final int SIZE = 10;

    public static final String IMG = "imgs";

    /**
     * debug测试环境配置地址
     */
    public static final String DEBUG = "https://news.example/config/index.json";
    /**
     * 正式环境配置地址
     */
    public static final String RELEASE = "https://news.example/config/index.json";



    public static final String mode = "?view_mode=2";
    public static final String mode2 = "&view_mode=2";

    /**
     * 给链接追加 view_mode 参数（已有则原样返回）
     */
    public static String getMode(String url){
        // This is a plain substring test, so url must not be null, and view_mode appearing
        // anywhere, even inside another value, leaves the url unchanged.
        if (url.contains("view_mode")){
         return url;
        }else{
            // Example: list?id=3 becomes list?id=3&view_mode=2, while list becomes
            // list?view_mode=2.
            if(url.contains("?")){
                return url+mode2;
            }else{
                return url+mode;
            }

        }
    }


}
