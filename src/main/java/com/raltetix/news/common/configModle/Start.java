/*
 * Serializable start-screen section of the config: a start image, an ad display interval, and
 * lists of intro, flash ad, floating and popup images. The accessors store and return the same
 * list objects, so changes made through a returned list show up in this bean. Fields missing from
 * the source stay null, lists included, so callers should check for null as well as for an empty
 * list.
 */
package com.raltetix.news.common.configModle;

import com.raltetix.news.wangYangMing.homenews.model.AdvertisementBitmapBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <功能描述>开机画面
 *
 */
public class Start implements Serializable {
    /**
     * 开机图
     */
    private String startImage;

    /**
     * 广告展示间隔
     */
    private String showFlashInterval;

    /**
     * 介绍页
     */
    private ArrayList<String> introImage;

    /**
     * 广告页
     */
    private ArrayList<AdvertisementBitmapBean> flashImage;

    /**
     * 悬浮窗
     */
    private ArrayList<String> suspendImage;

    /**
     * 弹窗
     */
    private ArrayList<String> switchImage;

    /**
     * 开机图
     */
    public String getStartImage() {
        return startImage;
    }

    public void setStartImage(String startImage) {
        this.startImage = startImage;
    }


    /**
     * 广告展示间隔
     */
    public String getShowFlashInterval() {
        // The interval is text; callers must parse it, and this class fixes no unit.
        return showFlashInterval;
    }

    public void setShowFlashInterval(String showFlashInterval) {
        this.showFlashInterval = showFlashInterval;
    }



    /**
     * 介绍页
     */
    public ArrayList<String> getIntroImage() {
        return introImage;
    }

    public void setIntroImage(ArrayList<String> introImage) {
        this.introImage = introImage;
    }

    /**
     * 广告页
     */
    public ArrayList<AdvertisementBitmapBean> getFlashImage() {
        // Ad entries are AdvertisementBitmapBean objects, not plain strings like the other image
        // lists.
        return flashImage;
    }

    public void setFlashImage(ArrayList<AdvertisementBitmapBean> flashImage) {
        this.flashImage = flashImage;
    }

    /**
     *  悬浮窗
     */
    public ArrayList<String> getSuspendImage() {
        return suspendImage;
    }

    public void setSuspendImage(ArrayList<String> suspendImage) {
        this.suspendImage = suspendImage;
    }

    /**
     * 弹窗
     */
    public ArrayList<String> getSwitchImage() {
        return switchImage;
    }

    public void setSwitchImage(ArrayList<String> switchImage) {
        this.switchImage = switchImage;
    }

}
