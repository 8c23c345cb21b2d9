package com.raltetix.news.wangYangMing.homenews.model.dongtai;

/**
 * A story of article block 3.
 */
public class BlockPosition3 extends Video {

}
