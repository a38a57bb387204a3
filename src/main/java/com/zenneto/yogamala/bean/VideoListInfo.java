/*
 * Read-only code and msg with a VideoBasicInfo list; getVideos returns null if the field was never
 * filled.
 */
package com.zenneto.yogamala.bean;

import java.util.List;

public class VideoListInfo {
    private String code;
    private String msg;
    private List<VideoBasicInfo> videos;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<VideoBasicInfo> getVideos() {
        return videos;
    }
}
