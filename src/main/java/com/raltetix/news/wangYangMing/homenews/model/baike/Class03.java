package com.raltetix.news.wangYangMing.homenews.model.baike;

/**
 * An entry of class list 03.
 */
public class Class03 extends BaikeListItem {

}
