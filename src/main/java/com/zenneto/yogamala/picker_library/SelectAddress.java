/*
 * Holds the three chosen address levels as strings. Only setters exist, so the values cannot be
 * read back through this class.
 */
package com.zenneto.yogamala.picker_library;

/**
 * 选中的地址：省、市、县区
 */
public class SelectAddress {
    private String province;
    private String city;
    private String country;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
