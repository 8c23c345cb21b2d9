package com.raltetix.news.httpModel;

/**
 * Removes one collected story: mobile/api/user/cancel_collection_story.
 */
public class CancelCollectionedStoryModel extends BaseModel {

    public String story_id;

    public String token;

}
