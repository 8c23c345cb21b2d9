package com.raltetix.news.entrys;

/**
 * The signed-in user, as stored under userinfo in TB_login. The screens that change the profile
 * write it back, so it holds every userinfo key read from TB_login.
 */
public class UserInfo extends BaseBean {

    public int userId;

    public String name;

    public String imgUrl;

    public String code;

    public String mobile;

    public int readQuanwen;

}
