/*
 * Two form fields of a password login, posted under their names.
 */
package com.raltetix.news.httpModel;

/**
 * Password login: mobile/api/guest/login.
 */
public class LoginModel extends BaseModel {

    public String code;

    public String password;

}
