package com.raltetix.news.wangYangMing.homenews.model.dongtai;

/**
 * A story of article block 2.
 */
public class BlockPosition2 extends Video {

}
