/*
 * Read-only holder of a name, cover, content and time, all strings. With no setters, each getter
 * returns null unless filled reflectively.
 */
package com.zenneto.yogamala.bean;

public class VideoNode {
    private String name;
    private String cover;
    private String content;
    private String time;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
