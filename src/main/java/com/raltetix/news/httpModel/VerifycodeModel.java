package com.raltetix.news.httpModel;

/**
 * Asks for a verify code, or checks that a number is not yet registered.
 */
public class VerifycodeModel extends BaseModel {

    public String mobile;

}
