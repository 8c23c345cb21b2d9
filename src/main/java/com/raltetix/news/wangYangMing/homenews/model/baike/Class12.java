package com.raltetix.news.wangYangMing.homenews.model.baike;

/**
 * An entry of class list 12.
 */
public class Class12 extends BaikeListItem {

}
