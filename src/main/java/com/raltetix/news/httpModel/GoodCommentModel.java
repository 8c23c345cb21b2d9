package com.raltetix.news.httpModel;

/**
 * Likes a comment: mobile/api/user/comment_good.
 */
public class GoodCommentModel extends BaseModel {

    public String comment_id;

    public String token;

}
