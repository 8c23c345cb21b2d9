/*
 * Holds the three counts shown over the 百科 list as strings, exactly as set, with no parsing. Any
 * of them may be null.
 */
package com.raltetix.news.wangYangMing.homenews.model.baike;

/**
 * The counts shown over the 阳明百科 list: entries, edits and editors.
 */
public class BaikeStaticCount {

    /**
     * A string rather than a number, so a caller that needs arithmetic must parse it first.
     */
    private String total;
    private String update;
    private String editor;

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotal() {
        return total;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getUpdate() {
        return update;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getEditor() {
        return editor;
    }

}
