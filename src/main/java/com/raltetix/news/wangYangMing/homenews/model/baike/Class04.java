package com.raltetix.news.wangYangMing.homenews.model.baike;

/**
 * An entry of class list 04.
 */
public class Class04 extends BaikeListItem {

}
