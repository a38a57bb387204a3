/*
 * LitePal model for a recommended-video list with code, message, type, category and a videos list
 * linking it one-to-many with DataBasicInfo.
 */
package com.zenneto.yogamala.bean;

import org.litepal.crud.DataSupport;

import java.util.List;

public class RecommondVideo extends DataSupport {
    private int id;
    private String code;
    private String msg;
    private String type;
    private String category;
    private List<DataBasicInfo> videos;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<DataBasicInfo> getVideos() {
        return videos;
    }

    /**
     * Replaces the in-memory list only; the stored association changes only when this record is
     * saved again.
     */
    public void setVideos(List<DataBasicInfo> videos) {
        this.videos = videos;
    }

    /**
     * Queries DataBasicInfo rows by the recommondvideo_id foreign key instead of returning videos.
     */
    public List<DataBasicInfo> getVideoList() {
        return DataSupport.where("recommondvideo_id = ?", String.valueOf(id)).find(DataBasicInfo.class);
    }
}
