/*
 * Describes one subject entry: name, code, description, mode, icon, a count held as text, and an
 * integer type.
 */
package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;

public class HomeSubjectListBean extends BaseBean
{
    public String name;
    public String code;
    public String description;
    public String mode;
    public String icon;
    public String count;
    
    /*类型*/
    public int type;
}
