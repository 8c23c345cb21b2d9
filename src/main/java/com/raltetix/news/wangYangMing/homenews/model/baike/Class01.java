package com.raltetix.news.wangYangMing.homenews.model.baike;

/**
 * An entry of class list 01.
 */
public class Class01 extends BaikeListItem {

}
