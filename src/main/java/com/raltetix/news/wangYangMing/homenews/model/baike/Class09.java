package com.raltetix.news.wangYangMing.homenews.model.baike;

/**
 * An entry of class list 09.
 */
public class Class09 extends BaikeListItem {

}
