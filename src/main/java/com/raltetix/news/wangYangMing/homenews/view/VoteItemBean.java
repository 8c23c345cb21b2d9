/*
 * Voting entry fields, all kept as raw strings: value, percent, id and name.
 */
package com.raltetix.news.wangYangMing.homenews.view;

import com.raltetix.news.entrys.BaseBean;

/***
***** 投票的bean
 *****
 */
public class VoteItemBean extends BaseBean {

    public String value;
    public String percent;
    public String id;
    public String name;
}
