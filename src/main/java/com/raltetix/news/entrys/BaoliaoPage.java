package com.raltetix.news.entrys;

import java.util.List;

/**
 * One page of the user's own tip-offs.
 */
public class BaoliaoPage extends BaseBean {

    public List<BaoliaoBean> data;

}
