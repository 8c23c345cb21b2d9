/*
 * Form fields of a password change: old and new password and a token.
 */
package com.raltetix.news.httpModel;

/**
 * Changes the password: mobile/api/user/modify_psw.
 */
public class ModifyPswModel extends BaseModel {

    public String old_password;

    public String new_password;

    public String token;

}
