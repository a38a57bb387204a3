/*
 * Holds a user's profile, study counters and session fields, and implements Parcelable so the
 * whole object can pass through Parcel-based APIs such as Intent extras. writeToParcel writes
 * every field in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. code, msg, today_time and total_time have getters only; the other
 * fields can also be changed through setters.
 */
package com.zenneto.yogamala.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {
    /**
     * code and msg have no setters, so they change only through the Parcel constructor. On a
     * no-argument instance they stay 0 and null.
     */
    private int code;
    private String msg;
    private String token;
    private String uid;
    private String openId;
    private String accountType;
    private String mobile;
    private String nickname;
    private String avatar;
    private String avatar_local_uri;
    private String avatar_local_path;
    private int sex;
    private String birthday;
    private String region;
    private String sign;
    private int study_time;
    private int study_days;
    /**
     * today_time and total_time also lack setters; like code and msg, they are set only when the
     * object is rebuilt from a Parcel.
     */
    private int today_time;
    private int total_time;
    private int notificationNum;
    private int score;
    private int new_member;
    /**
     * clock is the only long field and is the last value in the parcel layout.
     */
    private long clock;

    /**
     * The no-argument constructor leaves every int and clock at 0 and every string null; callers
     * fill the object through setters.
     */
    public UserInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with matching int, string and
     * long reads. Adding, removing or reordering a field on one side only shifts every later
     * value, so both methods must change together.
     */
    protected UserInfo(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        token = in.readString();
        uid = in.readString();
        openId = in.readString();
        accountType = in.readString();
        mobile = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        avatar_local_uri = in.readString();
        avatar_local_path = in.readString();
        sex = in.readInt();
        birthday = in.readString();
        region = in.readString();
        sign = in.readString();
        study_time = in.readInt();
        study_days = in.readInt();
        today_time = in.readInt();
        total_time = in.readInt();
        notificationNum = in.readInt();
        score = in.readInt();
        new_member = in.readInt();
        // clock is a long, so it must be read with readLong to match the writeLong in
        // writeToParcel.
        clock = in.readLong();
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_local_uri() {
        return avatar_local_uri;
    }

    public void setAvatar_local_uri(String avatar_local_uri) {
        this.avatar_local_uri = avatar_local_uri;
    }

    public String getAvatar_local_path() {
        return avatar_local_path;
    }

    public void setAvatar_local_path(String avatar_local_path) {
        this.avatar_local_path = avatar_local_path;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getStudy_time() {
        return study_time;
    }

    public void setStudy_time(int study_time) {
        this.study_time = study_time;
    }

    public int getStudy_days() {
        return study_days;
    }

    public void setStudy_days(int study_days) {
        this.study_days = study_days;
    }

    public int getToday_time() {
        return today_time;
    }

    public int getTotal_time() {
        return total_time;
    }

    public int getNotificationNum() {
        return notificationNum;
    }

    public void setNotificationNum(int notificationNum) {
        this.notificationNum = notificationNum;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getNew_member() {
        return new_member;
    }

    public void setNew_member(int new_member) {
        this.new_member = new_member;
    }

    public long getClock() {
        return clock;
    }

    public void setClock(long clock) {
        this.clock = clock;
    }

    /**
     * Returns 0 because the object holds no file descriptors, the only special content Parcelable
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; flags is ignored.
     * writeString accepts null, and a null string comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeString(token);
        dest.writeString(uid);
        dest.writeString(openId);
        dest.writeString(accountType);
        dest.writeString(mobile);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(avatar_local_uri);
        dest.writeString(avatar_local_path);
        dest.writeInt(sex);
        dest.writeString(birthday);
        dest.writeString(region);
        dest.writeString(sign);
        dest.writeInt(study_time);
        dest.writeInt(study_days);
        dest.writeInt(today_time);
        dest.writeInt(total_time);
        dest.writeInt(notificationNum);
        dest.writeInt(score);
        dest.writeInt(new_member);
        dest.writeLong(clock);
    }

    /**
     * Required by Parcelable: the platform looks up this public static CREATOR field to rebuild a
     * UserInfo from a Parcel through the protected constructor, and newArray allocates a typed
     * array of nulls.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
