package com.raltetix.news.wangYangMing.homenews.model.baike;

/**
 * An entry of class list 11.
 */
public class Class11 extends BaikeListItem {

}
