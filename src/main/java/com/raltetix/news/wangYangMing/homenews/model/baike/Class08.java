package com.raltetix.news.wangYangMing.homenews.model.baike;

/**
 * An entry of class list 08.
 */
public class Class08 extends BaikeListItem {

}
