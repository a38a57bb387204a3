/*
 * Describes one course in a series; id, title, cover and content are read-only, while
 * favorite_count, view_count and is_favorited have setters so callers can update those three
 * values in place.
 */
package com.zenneto.yogamala.bean;

public class CourseSerialInfo {
    private int id;
    private String title;
    private String cover;
    private String content;
    /**
     * Nothing here ties this count to is_favorited; a caller that changes one must update the
     * other itself.
     */
    private int favorite_count;
    private int view_count;
    private int is_favorited;

    public int getId() {
        return id;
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

    public int getFavorite_count() {
        return favorite_count;
    }

    public void setFavorite_count(int favorite_count) {
        this.favorite_count = favorite_count;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getIs_favorited() {
        return is_favorited;
    }

    public void setIs_favorited(int is_favorited) {
        this.is_favorited = is_favorited;
    }
}
