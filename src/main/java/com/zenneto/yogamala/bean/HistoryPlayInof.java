/*
 * Read-only record of one played item in a play-history reply, with id, title, type, category,
 * cover, seek positions, creation time, remaining time and content all as Strings.
 */
package com.zenneto.yogamala.bean;

public class HistoryPlayInof {
    private String id;
    private String title;
    private String type;
    private String category;
    private String cover;
    /**
     * Seek positions and remaining time are Strings, unlike PlayInfo's int fields, so callers must
     * parse them and handle null or non-numeric text.
     */
    private String seekpositions;
    private String create_time;
    private String remain_time;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getCover() {
        return cover;
    }

    public String getSeekpositions() {
        return seekpositions;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getRemain_time() {
        return remain_time;
    }

    public String getContent() {
        return content;
    }
}
