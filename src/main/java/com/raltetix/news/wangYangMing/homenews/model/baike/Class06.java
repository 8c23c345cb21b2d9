package com.raltetix.news.wangYangMing.homenews.model.baike;

/**
 * An entry of class list 06.
 */
public class Class06 extends BaikeListItem {

}
