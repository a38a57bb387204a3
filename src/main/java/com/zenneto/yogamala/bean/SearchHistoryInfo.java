/*
 * LitePal model for one search history entry: a title, a searchTypeId and a searchTime Date, plus
 * LitePal's id; searchTypeId can be set but has no getter.
 */
package com.zenneto.yogamala.bean;

import org.litepal.crud.DataSupport;

import java.util.Date;

public class SearchHistoryInfo extends DataSupport {
    private int id;
    private String title;
    private long searchTypeId;
    /**
     * Stays null until setSearchTime is called or a loaded row supplies it.
     */
    private Date searchTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSearchTypeId(long searchTypeId) {
        this.searchTypeId = searchTypeId;
    }

    public Date getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(Date searchTime) {
        this.searchTime = searchTime;
    }
}
