package com.raltetix.news.wangYangMing.homenews.model.dianji;

/**
 * One entry of a book's exListTypeImage; no member is read.
 */
public class ExListTypeImage {

}
