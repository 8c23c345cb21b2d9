package com.raltetix.news.wangYangMing.gonggao.bean;

/**
 * The search condition echoed back with a page of notices.
 */
public class Condition {

}
