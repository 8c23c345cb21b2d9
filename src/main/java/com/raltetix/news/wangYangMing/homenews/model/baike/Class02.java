package com.raltetix.news.wangYangMing.homenews.model.baike;

/**
 * An entry of class list 02.
 */
public class Class02 extends BaikeListItem {

}
