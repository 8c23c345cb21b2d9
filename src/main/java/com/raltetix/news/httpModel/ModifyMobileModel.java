package com.raltetix.news.httpModel;

/**
 * Binds a new mobile number: mobile/api/user/modify_mobile.
 */
public class ModifyMobileModel extends BaseModel {

    public String old_mobile;

    public String new_mobile;

    public String valification_code;

    public String token;

}
