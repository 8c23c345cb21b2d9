/*
 * Empty type with no fields or methods; Data holds one as its condition.
 */
package com.raltetix.news.wangYangMing.homenews.model.suoyin;

public class Condition {

}
