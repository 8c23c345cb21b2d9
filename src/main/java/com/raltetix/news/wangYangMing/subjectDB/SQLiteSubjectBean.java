/*
 * Plain holder for one row of the subject table, with one string field per data column and
 * matching getters and setters; SubjectBeanManager fills it from cursors and writes its fields as
 * insert parameters.
 */
package com.raltetix.news.wangYangMing.subjectDB;

public class SQLiteSubjectBean {

    /**
     * Insert binds these in the order name, code, newJson, jsonUrl, hotUrl, focusUrl, which must
     * match the table's column order after its leading column.
     */
    private String name;
    private String code;
    private String newJson;
    private String jsonUrl;
    private String hotUrl;
    private String focusUrl;

    public String getHotUrl() {
        return hotUrl;
    }

    public void setHotUrl(String hotUrl) {
        this.hotUrl = hotUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNewJson() {
        return newJson;
    }

    public void setNewJson(String newJson) {
        this.newJson = newJson;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getFocusUrl() {
        return focusUrl;
    }

    public void setFocusUrl(String focusUrl) {
        this.focusUrl = focusUrl;
    }
}
