/*
 * LitePal model for one life item; apart from mid, fields are read-only. LifeInfo owns a list of
 * these, so LitePal keeps a lifeinfo_id foreign-key column in this table, which
 * LifeInfo.getLifeList queries.
 */
package com.zenneto.yogamala.bean;

import org.litepal.crud.DataSupport;

public class LifeBasicInfo extends DataSupport {
    private int id;
    /**
     * Starts at -1 so an unset mid reads -1 rather than 0.
     */
    private int mid = -1;
    private String title;
    private String cover;
    private String content;
    private int is_favorited;
    private int favorite_count;
    private int view_count;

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

    public String getCover() {
        return cover;
    }

    public String getContent() {
        return content;
    }

    public int getIs_favorited() {
        return is_favorited;
    }

    public int getFavorite_count() {
        return favorite_count;
    }

    public int getView_count() {
        return view_count;
    }
}
