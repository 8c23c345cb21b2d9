/*
 * Describes one main subject: name, code, the newJson string, and hot, focus, JSON and sub-subject
 * URLs. It extends BaseModel instead of BaseBean.
 */
package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.httpModel.BaseModel;

public class SubjectMainListBean extends BaseModel
{
    public String name;
    
    public String code;
    
    public String newJson;
    
    public String hotUrl;
    
    public String focusUrl;
    
    public String jsonUrl;
    
    public String subSubjectUrl;
}
