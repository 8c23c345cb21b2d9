package com.raltetix.news.wangYangMing.homenews.model.zhuanjia;

import com.raltetix.news.httpModel.BaseModel;

/**
 * A question to the experts: mobile/api/user/commitQuestion.
 */
public class TiWenModel extends BaseModel {

    public String content;

    public String token;

}
