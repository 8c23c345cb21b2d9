package com.raltetix.news.wangYangMing.homenews.model.baike;

/**
 * An entry of class list 10.
 */
public class Class10 extends BaikeListItem {

}
