/*
 * Read-only reply holding an int code, a message, a category and the list of CourseSerialInfo
 * videos; getVideos hands back the list itself, so edits to its items change this reply.
 */
package com.zenneto.yogamala.bean;

import java.util.List;

public class CourseSerialListInfo {
    private int code;
    private String msg;
    private String category;
    private List<CourseSerialInfo> videos;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCategory() {
        return category;
    }

    public List<CourseSerialInfo> getVideos() {
        return videos;
    }
}
