package com.raltetix.news.activity;

import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;

/**
 * 用户协议: the page of the "url" extra; without it, the config's protocol page (readme.protocolUrl
 * on the static URL), as AboutUsActivity builds it.
 */
public class UserTermsActivity extends WebServiceActivity {

    @Override
    protected String getPageUrl() {
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            url = UrlUtil.getStaticUrl(this) + StringUrlUtil.checkSeparator(UrlUtil.getHelperUrl(this));
        }
        return url;
    }

    @Override
    protected String getPageTitle() {
        return "用户协议";
    }
}
