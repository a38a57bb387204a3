/*
 * Mutable plain model for one lesson entry: id, parentId, type, title, cover, category, childCount
 * and a checked flag, each with a getter and setter. It does not extend DataSupport, so LitePal
 * does not store it, and the class enforces no link between parentId and id or between childCount
 * and any list.
 */
package com.zenneto.yogamala.bean;

public class LessonInfo {
    private int id;
    private int parentId;
    /**
     * An int whose values this class never inspects; any meaning comes from callers.
     */
    private int type;
    private String title;
    private String cover;
    private String category;
    private int childCount;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
