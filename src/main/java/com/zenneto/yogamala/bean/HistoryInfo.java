/*
 * Mutable model for one history entry: id, title, thumbnail, remaining time, context text, source
 * type, category, group name, an int history value, a child count and a checkecd flag. All are
 * Strings except history, childCount and checkecd. Only category lacks a setter, so it keeps
 * whatever value it got from outside the class and is null otherwise.
 */
package com.zenneto.yogamala.bean;

public class HistoryInfo {
    private String id;
    private String title;
    private String thumbnail;
    /**
     * Remaining time is a String here, while PlayInfo stores remain_time as an int, so copying
     * between the two needs parsing.
     */
    private String remainder_time;
    private String context;
    private String fromType;
    private String category;
    private String groupName;
    private int history;
    /**
     * Stored as given; the class does not count anything itself.
     */
    private int childCount;
    private boolean checkecd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getRemainder_time() {
        return remainder_time;
    }

    public void setRemainder_time(String remainder_time) {
        this.remainder_time = remainder_time;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getCategory() {
        return category;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getHistory() {
        return history;
    }

    public void setHistory(int history) {
        this.history = history;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public boolean isCheckecd() {
        return checkecd;
    }

    public void setCheckecd(boolean checkecd) {
        this.checkecd = checkecd;
    }
}
