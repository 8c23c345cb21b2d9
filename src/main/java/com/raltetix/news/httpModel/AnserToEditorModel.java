package com.raltetix.news.httpModel;

/**
 * A reply to the editor's answer on a tip-off: mobile/api/bl/save_answer.
 */
public class AnserToEditorModel extends BaseModel {

    public String bl_id;

    public String content;

    public String token;

}
