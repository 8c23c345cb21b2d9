/*
 * Serializable upload limits for feedback images: a count, a size, a length and a file filter
 * string, each with a plain getter and setter.
 */
package com.raltetix.news.common.configModle;

import java.io.Serializable;

/**
 * 图片上传的配置
 *
 */
public class UploadConfigBean  implements Serializable{
    /**
     * The numeric fields default to 0 when the config omits them.
     */
    private int limit_num;
    /**
     * A float, so the size limit can be fractional; this class fixes no unit.
     */
    private float limit_size;
    private int work_length;
    /**
     * Kept as one raw string; nothing here splits or checks it.
     */
    private String file_filter;

    public String getFile_filter() {
        return file_filter;
    }

    public void setFile_filter(String file_filter) {
        this.file_filter = file_filter;
    }

    public int getWork_length() {
        return work_length;
    }

    public void setWork_length(int work_length) {
        this.work_length = work_length;
    }

    public float getLimit_size() {
        return limit_size;
    }

    public void setLimit_size(float limit_size) {
        this.limit_size = limit_size;
    }

    public int getLimit_num() {
        return limit_num;
    }

    public void setLimit_num(int limit_num) {
        this.limit_num = limit_num;
    }
}
