package com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu;

/**
 * An age to filter by.
 */
public class Age extends Catalog {

}
