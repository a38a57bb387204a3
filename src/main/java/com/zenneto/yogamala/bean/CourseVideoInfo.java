/*
 * Holds one course video's full details behind read-only getters: media URLs, counts, teacher
 * fields, a list of VideoNode entries and a list of DiysBean entries. Nothing in the class sets a
 * field, so each stays at its Java default (0 or null) until filled from outside, and callers
 * should expect either list to be null.
 */
package com.zenneto.yogamala.bean;

import java.util.List;

public class CourseVideoInfo {
    private String title;
    private String cover;
    private String thumbnail;
    private String video_url;
    private String content;
    private String avatar;
    private String bgm_id;
    private int favorite_count;
    private int view_count;
    private int is_favorited;
    private String is_recommend;
    private String share_url;
    private int teacher_id;
    private String teacher_name;
    private String teacher_abstract;
    private List<VideoNode> nodelist;
    /**
     * Each DiysBean carries only a String id.
     */
    private List<DiysBean> diys;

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

    public String getAvatar() {
        return avatar;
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

    public String getIs_recommend() {
        return is_recommend;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getTeacher_id() {
        return teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getTeacher_abstract() {
        return teacher_abstract;
    }

    public List<VideoNode> getNodelist() {
        return nodelist;
    }

    public List<DiysBean> getDiys() {
        return diys;
    }

    /**
     * Static nested so it can be created without an enclosing CourseVideoInfo instance; it wraps a
     * single read-only String id.
     */
    public static class DiysBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
