/*
 * LitePal model for a custom course title record; id is LitePal's primary key and has no setter,
 * while mid and title can be set by callers.
 */
package com.zenneto.yogamala.bean;

import org.litepal.crud.DataSupport;

public class DIYBaseInfo extends DataSupport {
    private int id;
    private int mid;
    private String title;

    public int getId() {
        return id;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
