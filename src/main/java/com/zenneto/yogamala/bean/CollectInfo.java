/*
 * Describes one collected item with id, title, cover, content and category; it has the same fields
 * as BasicVideoInfo but no setters, so it can only be read.
 */
package com.zenneto.yogamala.bean;

public class CollectInfo {
    private int id;
    private String title;
    private String cover;
    private String content;
    private String category;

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

    public String getCategory() {
        return category;
    }
}
