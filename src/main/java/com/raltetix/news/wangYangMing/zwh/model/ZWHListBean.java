package com.raltetix.news.wangYangMing.zwh.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A block of the life list: itemType 0 shows the first count stories of subject code, itemType 1
 * the recommended subjects.
 */
public class ZWHListBean implements MultiItemEntity {

    public String name;
    public String code;
    public String count;
    public List<ZWHTJBean> recommend;
    public int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

}
