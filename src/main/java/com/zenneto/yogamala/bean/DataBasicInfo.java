/*
 * LitePal model for a basic content item (title, cover, content, recommend flag, creation time)
 * with setters for every field except the primary key id. MasterInfo and RecommondVideo each hold
 * a list of these, and their lookup methods read rows back by their own foreign-key column.
 */
package com.zenneto.yogamala.bean;

import org.litepal.crud.DataSupport;

public class DataBasicInfo extends DataSupport {
    private int id;
    /**
     * Starts at -1, so a record whose mid was never set reads -1 rather than 0.
     */
    private int mid = -1;
    private String title;
    private String cover;
    private String content;
    private String is_recommend;
    private long create_time;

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
