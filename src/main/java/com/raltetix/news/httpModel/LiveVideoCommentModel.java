package com.raltetix.news.httpModel;

/**
 * A comment in a live room, with an optional picture: mobile/api/user/save_zhibo_comment.
 */
public class LiveVideoCommentModel extends BaseModel {

    public String zhibo_id;

    public String video_id;

    public String content;

    public String comment_id;

    public String file;

    public String token;

}
