package com.elmelix.audiocapture;

import org.litepal.crud.LitePalSupport;

/** One exposure record (only_tag null) or a mode's marker row (only_tag "1"/"2"). */
public class MonitorBean extends LitePalSupport {
    private long id;
    private int type;
    private String time;
    private String index_time;
    private String only_tag;

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIndex_time() {
        return index_time;
    }

    public void setIndex_time(String index_time) {
        this.index_time = index_time;
    }

    public String getOnly_tag() {
        return only_tag;
    }

    public void setOnly_tag(String only_tag) {
        this.only_tag = only_tag;
    }
}
