package com.raltetix.news.wangYangMing.homenews.model.baike;

/**
 * The tj entry of TongJiShuBean; no member is read.
 */
public class Tj {

}
