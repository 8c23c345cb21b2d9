package com.raltetix.news.httpModel;

/**
 * A vote (comma-separated item ids): mobile/api/user/save_vote.
 */
public class SubmitVoteModel extends BaseModel {

    public String vote_id;

    public String item_id_str;

    public String token;

}
