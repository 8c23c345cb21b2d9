package com.raltetix.news.wangYangMing.homenews.model.zhuanjia.focusIm;

/**
 * A focus picture; it has the shape of baike.FocusPic.
 */
public class FocusPic extends com.raltetix.news.wangYangMing.homenews.model.baike.FocusPic {

}
