/*
 * Read-only reply describing one master: name, avatar, background, content text and the list of
 * MasterVideo entries; getVideo_list returns the stored list itself.
 */
package com.zenneto.yogamala.bean;

import java.util.List;

public class MasterDetailInfo {
    private String name;
    private String avatar;
    private String bg;
    private String content;
    private List<MasterVideo> video_list;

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

    public List<MasterVideo> getVideo_list() {
        return video_list;
    }
}
