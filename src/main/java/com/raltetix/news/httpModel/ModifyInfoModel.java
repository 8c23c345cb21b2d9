package com.raltetix.news.httpModel;

/**
 * Changes the nickname: mobile/api/user/modify_info.
 */
public class ModifyInfoModel extends BaseModel {

    public String user_nick;

    public String token;

}
