package com.raltetix.news.wangYangMing.homenews.model.dongtai;

/**
 * A book of the 藏书馆 row.
 */
public class Csg extends Video {

}
