/*
 * Read-only holder for one teacher's profile strings, a code and msg pair, and a list of
 * TeacherListInfo video entries. It has no setters or constructor arguments, so fields stay null
 * unless filled reflectively.
 */
package com.zenneto.yogamala.bean;

import java.util.List;

public class TeacherInfo {
    private String code;
    private String msg;
    private String name;
    private String avatar;
    private String bg;
    private String content;
    private List<TeacherListInfo> videos;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBg() {
        return bg;
    }

    public String getContent() {
        return content;
    }

    public List<TeacherListInfo> getVideos() {
        return videos;
    }
}
