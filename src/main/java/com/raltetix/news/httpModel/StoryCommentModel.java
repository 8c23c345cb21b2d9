package com.raltetix.news.httpModel;

/**
 * A comment on a story, or a reply to comment_id: mobile/api/user/save_story_comment.
 */
public class StoryCommentModel extends BaseModel {

    public String story_id;

    public String content;

    public String comment_id;

    public String token;

}
