/*
 * Mutable row model pairing a custom course (id, title) with a list of integer ids and two
 * independent flags, checked and hasThisCourse, that callers set and read.
 */
package com.zenneto.yogamala.bean;

import java.util.List;

public class CourseAdd2Custom {
    private String id;
    private String title;
    /**
     * Holds Integer ids, while CustomLessonGroup.DataBean keeps its ids as Strings, so moving ids
     * between the two needs a conversion.
     */
    private List<Integer> ids;
    private boolean checked;
    private boolean hasThisCourse;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isHasThisCourse() {
        return hasThisCourse;
    }

    public void setHasThisCourse(boolean hasThisCourse) {
        this.hasThisCourse = hasThisCourse;
    }
}
