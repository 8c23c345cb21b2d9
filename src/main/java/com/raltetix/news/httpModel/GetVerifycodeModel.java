package com.raltetix.news.httpModel;

/**
 * Asks for a verify code: mobile/api/guest/send_valification_code.
 */
public class GetVerifycodeModel extends BaseModel {

}
