package com.raltetix.news.xutilsmodel;

import java.util.List;

/**
 * What a banner shows: image addresses and, at the same index, their captions.
 */
public class BannerModel {
    public List<String> imgs;
    public List<String> tips;
}
