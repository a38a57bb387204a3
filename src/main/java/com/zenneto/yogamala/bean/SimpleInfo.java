/*
 * General-purpose display item built through a chain of overloaded constructors, each delegating
 * to a shorter one and then adding its own fields, so every instance has at least imageUrl and
 * title set. Fields a constructor does not take keep Java defaults (0, null, false), and most can
 * be changed later through setters; title, describe, up_count and time have getters only.
 */
package com.zenneto.yogamala.bean;

public class SimpleInfo {
    private String imageUrl;
    private String title;
    private String describe;
    private int id;
    private String parm;
    private String type;
    private int model;
    private int favorite_count;
    private int view_count;
    private int is_favorited;
    private int up_count;
    private int number;
    /**
     * A long that no constructor sets; it stays 0 until setCreate_time is called.
     */
    private long create_time;
    private String time;
    private boolean checked;

    public SimpleInfo(String imageUrl, String title) {
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public SimpleInfo(String imageUrl, String title, String describe) {
        this(imageUrl, title);
        this.describe = describe;
    }

    /**
     * The four-argument overloads differ only by the last parameter type: a String sets time,
     * while an int, in the next constructor, sets id.
     */
    public SimpleInfo(String imageUrl, String title, String describe, String time) {
        this(imageUrl, title, describe);
        this.time = time;
    }

    public SimpleInfo(String imageUrl, String title, String describe, int id) {
        this(imageUrl, title, describe);
        this.id = id;
    }

    public SimpleInfo(String imageUrl, String title, String describe, int id, String parm) {
        this(imageUrl, title, describe, id);
        this.parm = parm;
    }

    /**
     * Takes id and parm before describe and reorders them for the five-argument constructor; for
     * example ("u", "t", 7, "p", "d") gives id 7, parm "p" and describe "d".
     */
    public SimpleInfo(String imageUrl, String title, int id, String parm, String describe) {
        this(imageUrl, title, describe, id, parm);
    }

    public SimpleInfo(String imageUrl, String title, String describe, int id, String parm, String type) {
        this(imageUrl, title, describe, id, parm);
        this.type = type;
    }

    /**
     * Sets id through the four-argument int constructor, then the favorite state and counts; parm,
     * view_count and type stay unset.
     */
    public SimpleInfo(String imageUrl, String title, String describe, int id, int is_favorited,
            int favorite_count, int up_count) {
        this(imageUrl, title, describe, id);
        this.is_favorited = is_favorited;
        this.favorite_count = favorite_count;
        this.up_count = up_count;
    }

    /**
     * Argument order differs from field order: new SimpleInfo("u", "t", "d", 5, 9, 3, 1, "p")
     * gives favorite_count 5, view_count 9, id 3, is_favorited 1 and parm "p". Swapping two int
     * arguments still compiles, so check positions at each call site.
     */
    public SimpleInfo(String imageUrl, String title, String describe, int favorite_count, int view_count,
            int id, int is_favorited, String parm) {
        this(imageUrl, title, describe, id, parm);
        this.favorite_count = favorite_count;
        this.view_count = view_count;
        this.is_favorited = is_favorited;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParm() {
        return parm;
    }

    public void setParm(String parm) {
        this.parm = parm;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getFavorite_count() {
        return favorite_count;
    }

    public void setFavorite_count(int favorite_count) {
        this.favorite_count = favorite_count;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getIs_favorited() {
        return is_favorited;
    }

    public void setIs_favorited(int is_favorited) {
        this.is_favorited = is_favorited;
    }

    public int getUp_count() {
        return up_count;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getTime() {
        return time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
