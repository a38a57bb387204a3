/*
 * Serializable reply describing one custom course: code, message, id, title and its list of
 * BasicVideoInfo videos. Serializing it needs the list object and every element to be
 * serializable, which BasicVideoInfo satisfies.
 */
package com.zenneto.yogamala.bean;

import java.io.Serializable;
import java.util.List;

public class DIYCourseDetail implements Serializable {
    private String code;
    private String msg;
    private int id;
    private String title;
    private List<BasicVideoInfo> videos;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<BasicVideoInfo> getVideos() {
        return videos;
    }
}
