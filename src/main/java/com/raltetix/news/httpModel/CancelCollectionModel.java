package com.raltetix.news.httpModel;

/**
 * Removes collected stories (comma-separated ids): mobile/api/user/cancel_collection.
 */
public class CancelCollectionModel extends BaseModel {

    public String ids;

    public String token;

}
