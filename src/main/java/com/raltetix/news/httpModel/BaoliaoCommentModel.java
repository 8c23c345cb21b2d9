package com.raltetix.news.httpModel;

/**
 * A comment on a tip-off: mobile/api/user/save_bl_comment.
 */
public class BaoliaoCommentModel extends BaseModel {

    public String bl_id;

    public String content;

    public String comment_id;

    public String token;

}
