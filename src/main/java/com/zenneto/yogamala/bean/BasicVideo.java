/*
 * Holds one video's details as read-only data: every field is private, nothing in the class
 * assigns them, and each is exposed only through a getter, so values come from outside the class
 * and otherwise stay at Java defaults (0 or null).
 */
package com.zenneto.yogamala.bean;

import java.util.List;

public class BasicVideo {
    /**
     * An int here, whereas several sibling beans such as CheckVersion and CollectVideo keep code
     * as a String.
     */
    private int code;
    private String avatar;
    private String bgm_id;
    private String content;
    private int favorite_count;
    private int is_favorited;
    private String is_recommend;
    /**
     * Related entries reuse BasicVideoInfo, the element type DIYCourseDetail also lists; the
     * getter returns this list itself, so changes a caller makes to it show up here.
     */
    private List<BasicVideoInfo> related_styles;
    private String share_url;
    private String teacher_abstract;
    private int teacher_id;
    private String teacher_name;
    private String thumbnail;
    private String title;
    private String video_url;
    private int view_count;

    public int getCode() {
        return code;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBgm_id() {
        return bgm_id;
    }

    public String getContent() {
        return content;
    }

    public int getFavorite_count() {
        return favorite_count;
    }

    public int getIs_favorited() {
        return is_favorited;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public List<BasicVideoInfo> getRelated_styles() {
        return related_styles;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTeacher_abstract() {
        return teacher_abstract;
    }

    public int getTeacher_id() {
        return teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getView_count() {
        return view_count;
    }
}
