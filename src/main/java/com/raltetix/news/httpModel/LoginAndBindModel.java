package com.raltetix.news.httpModel;

/**
 * Login with a password and bind a third-party account: mobile/api/loginAndBindCount.
 */
public class LoginAndBindModel extends BaseModel {

    public String bindType;

    public String bindValue;

    public String code;

    public String password;

}
