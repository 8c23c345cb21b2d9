package com.raltetix.news.httpModel;

/**
 * Likes or unlikes a story: mobile/api/user/good_story, cancel_good_story.
 */
public class GoodNewsModel extends BaseModel {

    public String story_id;

    public String token;

}
