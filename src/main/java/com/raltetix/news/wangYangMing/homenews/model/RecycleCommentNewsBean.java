/*
 * One comment entry: id, type, creator, text, a face value, creation time, like count, related
 * JSON data and attachments.
 */
package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;
import com.raltetix.news.wangYangMing.baoliao.model.AttachListBean;

import java.util.List;

public class RecycleCommentNewsBean extends BaseBean
{
    public String id;
    
    public String type;
    
    /**
     * 创建者信息
     */
    public Creator creator;
    
    /**
     * 评论内容
     */
    public String content;
    public int facevalue;
    public String createTime;
    
    /**
     * Held as a String, so callers parse it before doing arithmetic.
     */
    public String goodCount;//(数量)
    public RelJson relJson;
    
    public List<AttachListBean> attachList;
}
