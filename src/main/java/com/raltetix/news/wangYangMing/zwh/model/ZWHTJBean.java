/*
 * Holds one recommended subject in private fields behind plain getters and setters. Its code, name
 * and icon are stored and returned unchanged, with no checks.
 */
package com.raltetix.news.wangYangMing.zwh.model;

/**
 * A recommended subject.
 */
public class ZWHTJBean {

    private String code;
    private String name;
    private String icon;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

}
