/*
 * Declares a public class with no fields or methods, so its instances hold no state.
 */
package com.raltetix.news.wangYangMing.homenews.model.dianji;

public class Condition {
}
