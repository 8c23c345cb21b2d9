package com.raltetix.news.activity;

/**
 * 帮助文档: the page of the "url" extra titled by the "title" extra, shown like WebServiceActivity.
 */
public class HelpDocumentActivity extends WebServiceActivity {
}
