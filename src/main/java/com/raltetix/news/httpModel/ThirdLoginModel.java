/*
 * Form fields of a third-party login: the bound account, its nickname and picture, and noRegister.
 */
package com.raltetix.news.httpModel;

/**
 * Third-party login: mobile/api/guest/third_login.
 */
public class ThirdLoginModel extends BaseModel {

    public String bindType;

    public String bindValue;

    public String nick;

    public String img;

    public String noRegister;

}
