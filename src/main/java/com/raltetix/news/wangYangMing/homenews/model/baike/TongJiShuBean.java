/*
 * Holds a single Tj value, starting as null, with a plain getter and setter.
 */
package com.raltetix.news.wangYangMing.homenews.model.baike;

public class TongJiShuBean {
    private Tj tj;
    public void setTj(Tj tj){
        this.tj = tj;
    }
    public Tj getTj(){
        return this.tj;
    }

}
