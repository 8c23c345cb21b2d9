package com.raltetix.news.entrys;

/**
 * The data of a login reply; the rest of it is read from the stored text.
 */
public class LoginResult extends BaseBean {

    public String token;

}
