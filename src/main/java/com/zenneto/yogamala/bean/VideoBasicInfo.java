/*
 * Holds one video item. id, title, cover, content and type can be set through setters, while
 * category, type_text and model have getters only and keep their defaults (null, null, 0) unless
 * filled reflectively.
 */
package com.zenneto.yogamala.bean;

public class VideoBasicInfo {
    private int id;
    private String title;
    private String cover;
    private String content;
    private String type;
    private String category;
    private String type_text;
    /**
     * model is an int, so an unset value reads as 0 rather than null.
     */
    private int model;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public String getType_text() {
        return type_text;
    }

    public int getModel() {
        return model;
    }
}
