/*
 * LitePal model for one download record: source url, local path, display data (name, cover,
 * content, category) and progress fields (downloadPosition, cacheSize, totalSize,
 * isDownloadSuccess, isDocode, errorCode, errorMsg). Every field except the primary key id has a
 * getter and setter, so callers update progress on the object and persist it through LitePal's
 * DataSupport methods. The checked flag is an ordinary field too, so LitePal handles it like the
 * others.
 */
package com.zenneto.yogamala.bean;

import org.litepal.crud.DataSupport;

public class DownLoadInfo extends DataSupport {
    private int id;
    /**
     * A String here, while DataBasicInfo and LifeBasicInfo keep mid as an int, so comparisons
     * across them need a conversion.
     */
    private String mid;
    private String url;
    private String path;
    private String name;
    private String cover;
    private String content;
    private String category;
    private int downloadPosition;
    /**
     * cacheSize and totalSize are doubles stored exactly as given; the class does no ratio or
     * bounds check, so a caller computing progress from them must handle a totalSize of 0.
     */
    private double cacheSize;
    private double totalSize;
    private int isDownloadSuccess;
    private int isDocode;
    /**
     * Starts at -1, so a record that never had an error code set reads -1 rather than 0.
     */
    private int errorCode = -1;
    private String errorMsg;
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getDownloadPosition() {
        return downloadPosition;
    }

    public void setDownloadPosition(int downloadPosition) {
        this.downloadPosition = downloadPosition;
    }

    public double getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(double cacheSize) {
        this.cacheSize = cacheSize;
    }

    public double getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(double totalSize) {
        this.totalSize = totalSize;
    }

    public int getIsDownloadSuccess() {
        return isDownloadSuccess;
    }

    public void setIsDownloadSuccess(int isDownloadSuccess) {
        this.isDownloadSuccess = isDownloadSuccess;
    }

    public int getIsDocode() {
        return isDocode;
    }

    public void setIsDocode(int isDocode) {
        this.isDocode = isDocode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
