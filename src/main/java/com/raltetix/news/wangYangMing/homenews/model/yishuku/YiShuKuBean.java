/*
 * Groups the yishuku data into nine zone lists, a String list for topZone and a typed item list
 * for each of the other eight, each with a plain getter and setter. Every list is null until its
 * setter runs, so readers must check before iterating.
 */
package com.raltetix.news.wangYangMing.homenews.model.yishuku;

import java.util.List;

public class YiShuKuBean {
    /**
     * Unlike the other eight zones, elements here are plain strings rather than zone item objects.
     */
    private List<String> topZone;
    private List<WxtjZone> wxtjZone;
    private List<WxspZone> wxspZone;
    private List<YmymZone> ymymZone;
    private List<YmbtZone> ymbtZone;
    private List<SfzpZone> sfzpZone;
    private List<LtysZone> ltysZone;
    private List<YmwcZone> ymwcZone;
    private List<SglsZone> sglsZone;

    public void setTopZone(List<String> topZone) {
        this.topZone = topZone;
    }

    public List<String> getTopZone() {
        return topZone;
    }

    public void setWxtjZone(List<WxtjZone> wxtjZone) {
        this.wxtjZone = wxtjZone;
    }

    public List<WxtjZone> getWxtjZone() {
        return wxtjZone;
    }

    public void setWxspZone(List<WxspZone> wxspZone) {
        this.wxspZone = wxspZone;
    }

    public List<WxspZone> getWxspZone() {
        return wxspZone;
    }

    public void setYmymZone(List<YmymZone> ymymZone) {
        this.ymymZone = ymymZone;
    }

    public List<YmymZone> getYmymZone() {
        return ymymZone;
    }

    public void setYmbtZone(List<YmbtZone> ymbtZone) {
        this.ymbtZone = ymbtZone;
    }

    public List<YmbtZone> getYmbtZone() {
        return ymbtZone;
    }

    public void setSfzpZone(List<SfzpZone> sfzpZone) {
        this.sfzpZone = sfzpZone;
    }

    public List<SfzpZone> getSfzpZone() {
        return sfzpZone;
    }

    public void setLtysZone(List<LtysZone> ltysZone) {
        this.ltysZone = ltysZone;
    }

    public List<LtysZone> getLtysZone() {
        return ltysZone;
    }

    public void setYmwcZone(List<YmwcZone> ymwcZone) {
        this.ymwcZone = ymwcZone;
    }

    public List<YmwcZone> getYmwcZone() {
        return ymwcZone;
    }

    public List<SglsZone> getSglsZone() {
        return sglsZone;
    }

    /**
     * Stores the caller's list reference without copying, so changes made to that list afterwards
     * show through getSglsZone.
     */
    public void setSglsZone(List<SglsZone> sglsZone) {
        this.sglsZone = sglsZone;
    }
}
