package com.raltetix.news.wangYangMing.homenews.model.dongtai;

/**
 * A story of article block 1.
 */
public class BlockPosition1 extends Video {

}
