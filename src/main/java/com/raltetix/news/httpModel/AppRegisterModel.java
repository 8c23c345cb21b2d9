/*
 * Device details sent as form fields when the app registers, each under its own field name.
 */
package com.raltetix.news.httpModel;

/**
 * Registers the device: mobile/api/collect/register.
 */
public class AppRegisterModel extends BaseModel {

    public String platform;

    public String app_version;

    public String device_code;

    public String model;

    public String marker;

    public String os_version;

}
