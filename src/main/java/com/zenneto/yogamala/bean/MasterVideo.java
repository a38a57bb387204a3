/*
 * Read-only description of one master video: id, title, cover, thumbnail, video and share URLs,
 * bgm_id, and favorite, view and is_favorited values as ints. No field has a setter, so after
 * creation callers can only read these values, and a caller that changes a favorite count must
 * keep its own copy.
 */
package com.zenneto.yogamala.bean;

public class MasterVideo {
    private int id;
    private String title;
    private String cover;
    private String thumbnail;
    private String video_url;
    private String content;
    private String share_url;
    private String bgm_id;
    private int favorite_count;
    private int view_count;
    private int is_favorited;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getContent() {
        return content;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getBgm_id() {
        return bgm_id;
    }

    public int getFavorite_count() {
        return favorite_count;
    }

    public int getView_count() {
        return view_count;
    }

    public int getIs_favorited() {
        return is_favorited;
    }
}
