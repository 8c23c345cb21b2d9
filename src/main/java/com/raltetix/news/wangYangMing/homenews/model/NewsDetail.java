/*
 * Holds one article's detail: identity, titles, summary, timing, formatted body, credits, image
 * lists, resources, a vote, recommendations and videos. Every field is public and starts null.
 */
package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 新闻详情相应新闻详情实体
 */
@SuppressWarnings("unused")
public class NewsDetail extends BaseBean
{
    
    public String id;
    
    public String type;
    
    public String url;
    
    /**
     * 标题
     */
    public String title;
    
    /**
     * 副标题
     */
    public String subTitle;
    
    /**
     * 摘要
     */
    public String description;
    
    public String listType;
    
    /**
     * 新闻发布时间
     */
    public String publishTime;
    
    /**
     * 后台编辑台
     */
    public String editorInCharge;
    
    /**
     * 标题图
     */
    public List<String> exTitleImage;
    
    /**
     * 带格式正文内容
     */
    public String text;
    
    public String flagWord;
    
    public String headImage;
    
    /**
     * 记者名字
     */
    public String author;
    
    /**
     * 摄影记者
     */
    public String photographers;
    
    public String leadTitle;
    
    /**
     * 图文新闻图集
     */
    public List<String> images;
    
    /**
     * 返回新闻的类别
     */
    public String className;
    
    /**
     * 图文新闻图集、视频新闻列表、专题新闻图集
     */
    public ArrayList<ImageBean> imageList;
    
    /**
     * 新闻来源
     */
    public String source;
    
    /**
     * 转载来源ID
     */
    public String sourceId;
    
    /**
     * List of Resource items, separate from the image and video lists.
     */
    public ArrayList<Resource> resources;
    
    public VoteBean vote;
    
    public RecommendBean recommend;
    
    public String shortTitle;
    
    public String keyword;
    
    public String report;
    
    public String timestemp;
    
    /**
     * Video entries as VideoBean objects, next to imageList's video use noted above.
     */
    public List<VideoBean> videoList;
}
