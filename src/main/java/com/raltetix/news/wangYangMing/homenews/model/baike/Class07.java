package com.raltetix.news.wangYangMing.homenews.model.baike;

/**
 * An entry of class list 07.
 */
public class Class07 extends BaikeListItem {

}
