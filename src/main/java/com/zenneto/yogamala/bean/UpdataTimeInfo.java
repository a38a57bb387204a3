/*
 * Read-only holder of seven string values, one per content section. With no setters or constructor
 * arguments, every getter returns null unless the fields are filled reflectively. Getter names
 * copy the field names, underscores included.
 */
package com.zenneto.yogamala.bean;

public class UpdataTimeInfo {
    private String master_mewest;
    private String master_styles;
    private String master_talk;
    private String foods;
    private String trip;
    private String fashion;
    private String star;

    public String getMaster_mewest() {
        return master_mewest;
    }

    public String getMaster_styles() {
        return master_styles;
    }

    public String getMaster_talk() {
        return master_talk;
    }

    public String getFoods() {
        return foods;
    }

    public String getTrip() {
        return trip;
    }

    public String getFashion() {
        return fashion;
    }

    public String getStar() {
        return star;
    }
}
