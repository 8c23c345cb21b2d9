package com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu;

/**
 * A language to filter by.
 */
public class Language extends Catalog {

}
