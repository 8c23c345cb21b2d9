package com.raltetix.news.wangYangMing.homenews.model.dongtai;

/**
 * A book of the 典籍 row.
 */
public class Dianji extends Video {

}
