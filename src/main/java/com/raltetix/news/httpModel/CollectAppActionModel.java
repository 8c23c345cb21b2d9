/*
 * Event report form fields: the action, the device, the user's token and id, and data about it.
 */
package com.raltetix.news.httpModel;

/**
 * An event report: mobile/api/collect/submit.
 */
public class CollectAppActionModel extends BaseModel {

    public String action;

    public String device_id;

    public String token;

    public String user_id;

    public String count;

    public String share_type;

    public String data_id;

}
