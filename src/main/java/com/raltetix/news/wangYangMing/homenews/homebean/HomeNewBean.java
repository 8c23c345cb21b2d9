package com.raltetix.news.wangYangMing.homenews.homebean;

/**
 * One entry of the home list: a subject (code, with the mode and icon its first story is shown
 * with) or, with no code, a recommendation.
 */
public class HomeNewBean {

    public String code;
    public String mode;
    public String icon;
    public String recommend;

}
