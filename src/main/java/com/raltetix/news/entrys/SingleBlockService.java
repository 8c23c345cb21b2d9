package com.raltetix.news.entrys;

import java.util.List;

/**
 * A block of services under one key; also a row of up to four services in the service list.
 */
public class SingleBlockService extends BaseServeBean {

    public List<ServeBean> list;

    public SingleBlockService() {
        super(null);
    }

}
