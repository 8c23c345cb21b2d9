package com.raltetix.news.httpModel;

/**
 * A scanned login code: mobile/api/guest/get_qcode_info, mobile/api/scan_login.
 */
public class QrCodeInfoModel extends BaseModel {

    public String app;

    public String key;

    public String token;

}
