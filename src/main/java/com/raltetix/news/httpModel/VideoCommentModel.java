package com.raltetix.news.httpModel;

/**
 * A comment on a video: mobile/api/user/save_video_comment.
 */
public class VideoCommentModel extends BaseModel {

    public String video_id;

    public String content;

    public String comment_id;

    public String token;

}
