package com.raltetix.news.wangYangMing.mine.model;

import com.raltetix.news.entrys.UserInfo;

/**
 * What TB_login holds: the token and the user.
 */
public class UserDataBean {

    public String token;
    public UserInfo userinfo;

}
