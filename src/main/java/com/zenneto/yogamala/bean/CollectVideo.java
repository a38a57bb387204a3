/*
 * Read-only reply with a String code, a message and the list of CollectInfo entries it carries.
 */
package com.zenneto.yogamala.bean;

import java.util.List;

public class CollectVideo {
    private String code;
    private String msg;
    private List<CollectInfo> videos;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<CollectInfo> getVideos() {
        return videos;
    }
}
