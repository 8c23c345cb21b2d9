package com.raltetix.news.wangYangMing.homenews.model.baike;

/**
 * An entry of class list 05.
 */
public class Class05 extends BaikeListItem {

}
