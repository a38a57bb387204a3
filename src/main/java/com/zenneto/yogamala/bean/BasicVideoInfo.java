/*
 * Describes one video entry (id, title, cover, content, category), with setters only for id and
 * title.
 */
package com.zenneto.yogamala.bean;

import java.io.Serializable;

/**
 * DIYCourseDetail, itself Serializable, holds a list of these, so Java serialization of a detail
 * with videos would throw NotSerializableException without this interface.
 */
public class BasicVideoInfo implements Serializable {
    private int id;
    private String title;
    private String cover;
    private String content;
    private String category;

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

    public String getContent() {
        return content;
    }

    public String getCategory() {
        return category;
    }
}
