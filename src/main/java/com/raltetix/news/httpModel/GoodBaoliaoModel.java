package com.raltetix.news.httpModel;

/**
 * Likes a tip-off: mobile/api/user/good_bl.
 */
public class GoodBaoliaoModel extends BaseModel {

    public String bl_id;

    public String token;

}
