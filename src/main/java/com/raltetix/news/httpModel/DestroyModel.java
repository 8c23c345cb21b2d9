package com.raltetix.news.httpModel;

/**
 * Destroys the account: mobile/api/user/destroy.
 */
public class DestroyModel extends BaseModel {

    public String token;

}
