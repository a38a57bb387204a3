/*
 * Read-only wrapper around a list of HistoryPlayInof entries.
 */
package com.zenneto.yogamala.bean;

import java.util.List;

public class HistoryPlayListInof {
    private List<HistoryPlayInof> videos;

    public List<HistoryPlayInof> getVideos() {
        return videos;
    }
}
