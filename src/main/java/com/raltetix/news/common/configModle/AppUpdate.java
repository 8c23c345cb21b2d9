/*
 * Groups the Android and iOS update records from the config.
 */
package com.raltetix.news.common.configModle;

import java.io.Serializable;

/**
 * 版本更新
 */

public class AppUpdate implements Serializable{
    public AppUpdateBean android;
    public IosUpdateBean ios;


}
