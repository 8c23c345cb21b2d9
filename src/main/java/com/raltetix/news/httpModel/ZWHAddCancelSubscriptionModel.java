package com.raltetix.news.httpModel;

/**
 * Subscribes to or leaves a subject: mobile/api/user/subscribe.
 */
public class ZWHAddCancelSubscriptionModel extends BaseModel {

    public String subject_code;

    public String status;

    public String token;

}
