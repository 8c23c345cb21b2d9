package com.raltetix.news.httpModel;

/**
 * Collects a story, or asks which of story_idstr are collected.
 */
public class CollectionStoryModel extends BaseModel {

    public String token;

    public String story_id;

    public String story_idstr;

}
