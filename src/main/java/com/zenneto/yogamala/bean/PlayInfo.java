/*
 * LitePal model for one playback record: url, name, data, imageUrl, mid, fromtType, context,
 * category and the int fields seekPositions, remain_time and alwaysTime. Every field except
 * alwaysTime has a getter and setter, and alwaysTime has a setter only.
 */
package com.zenneto.yogamala.bean;

import org.litepal.crud.DataSupport;

public class PlayInfo extends DataSupport {
    private String url;
    private String name;
    private String data;
    private String imageUrl;
    /**
     * mid is a String, matching DownLoadInfo but not the int mid of DataBasicInfo and
     * LifeBasicInfo.
     */
    private String mid;
    private String fromtType;
    private String context;
    private String category;
    /**
     * Seek position and remaining time are ints here, while HistoryInfo, HistoryPlayInof and
     * RecordPlay carry them as Strings, so moving values between these beans needs String.valueOf
     * or Integer.parseInt, and parsing null or non-numeric text throws NumberFormatException.
     */
    private int seekPositions;
    private int remain_time;
    private int alwaysTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getFromtType() {
        return fromtType;
    }

    public void setFromtType(String fromtType) {
        this.fromtType = fromtType;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getSeekPositions() {
        return seekPositions;
    }

    public void setSeekPositions(int seekPositions) {
        this.seekPositions = seekPositions;
    }

    public int getRemain_time() {
        return remain_time;
    }

    public void setRemain_time(int remain_time) {
        this.remain_time = remain_time;
    }

    public void setAlwaysTime(int alwaysTime) {
        this.alwaysTime = alwaysTime;
    }
}
