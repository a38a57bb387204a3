/*
 * Persists the signed-in user's profile in the "UserInfo" preferences file and ranking figures in
 * a separate "test" file, and rebuilds UserInfo and RankInfo beans from them on demand. Free-text
 * profile fields, plus the sex and study counters, are URL-encoded by UrlCodec when saved and
 * decoded when read, so saveUserInfo and getUserInfo must stay paired on those keys. Saving skips
 * values that fail a per-field check and leaves the stored value in place, so a partly filled
 * UserInfo updates only what it carries. getAvatarUrl, isLoggedIn and isNewMember read the same
 * file, and clearAll empties both files.
 */
package com.zenneto.yogamala.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenneto.yogamala.bean.RankInfo;
import com.zenneto.yogamala.bean.UserInfo;

import java.io.File;

/**
 * 保存用户个人信息
 */
public class UserPrefs {
    /**
     * Key names inside the USER_INFO_PREFS file; renaming one leaves values already stored under
     * the old name unreadable.
     */
    public static final String OPEN_ID = "open_id"; // 用户唯一标识
    public static final String NICKNAME = "nickname"; // 昵称
    public static final String AVATAR = "avatar"; // 头像
    public static final String SEX = "sex"; // 性别
    public static final String BIRTHDAY = "birthday"; // 生日
    public static final String REGION = "region";
    public static final String AVATAR_LOCAL_URI = "avatar_local_uri";//本地头像uri
    public static final String AVATAR_LOCAL_PATH = "avatar_local_path";//本地头像路径
    public static final String SIGN = "sign";  // 签名
    public static final String STUDY_TIME = "study_time";  // 累计学习时长
    public static final String STUDY_DAYS = "study_days";  // 累计学习天数
    public static final String TOKEN = "token";
    public static final String ACCOUNT_TYPE = "account_type";//账户类型
    public static final String NOTIFICATION_NUM = "notification_num";//通知消息数量
    public static final String MOBILE = "mobile";//手机号
    public static final String SCORE = "score";
    public static final String UID = "uid";//用户id

    /**
     * Name of the preferences file holding every key above; clearAll empties it together with the
     * "test" file used for ranking.
     */
    public static final String USER_INFO_PREFS = "UserInfo";

    /**
     * Stored as a long here, while the "test" file keeps a String under the same "clock" name; the
     * two files are separate, so the types do not clash.
     */
    public static final String CLOCK = "clock";//打卡数据
    /**
     * Read with default 1, so an account with nothing stored counts as a new member.
     */
    public static final String NEW_MEMBER = "new_member";//新手会员标志


    /**
     * 获取用户信息
     */
    public static UserInfo getUserInfo(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE);
        UserInfo info = new UserInfo();
        String pic = preferences.getString(AVATAR, "");
        String pic_uri = preferences.getString(AVATAR_LOCAL_URI, "");
        String pic_path = preferences.getString(AVATAR_LOCAL_PATH, "");
        String name = preferences.getString(NICKNAME, "");
        String sign = preferences.getString(SIGN, "");
        String birthday = preferences.getString(BIRTHDAY, "");
        String sex = preferences.getString(SEX, "");
        String region = preferences.getString(REGION, "");
        String openId = preferences.getString(OPEN_ID, "");
        String token = preferences.getString(TOKEN, "");
        String studyTime = preferences.getString(STUDY_TIME, "");
        String studyDays = preferences.getString(STUDY_DAYS, "");
        String account_type = preferences.getString(ACCOUNT_TYPE, "");
        int notificationNum = preferences.getInt(NOTIFICATION_NUM, 0);
        String mobile = preferences.getString(MOBILE, "");
        String uid = preferences.getString(UID, "");
        long clockNum = preferences.getLong(CLOCK, 0);
        int newMember = preferences.getInt(NEW_MEMBER, 1);
        int score = preferences.getInt(SCORE, 0);

        // A stored "null" or " " comes back as an empty avatar.
        if (!StringUtils.isNullOrBlank(pic)) {
            info.setAvatar(pic);
        } else {
            info.setAvatar("");
        }

        // Unlike the other fields, a blank path is not assigned, so the bean keeps whatever
        // avatar_local_path it was constructed with.
        if (!StringUtils.isNullOrBlank(pic_path)) {
            info.setAvatar_local_path(pic_path);
        }

        if (!StringUtils.isNullOrBlank(pic_uri)) {
            info.setAvatar_local_uri(pic_uri);
        } else {
            info.setAvatar_local_uri("");
        }


        // Values saved through UrlCodec.encodeUrl are decoded here; blank values are passed
        // through without decoding.
        if (!StringUtils.isNullOrBlank(name)) {
            info.setNickname(UrlCodec.decodeUrl(name));
        } else {
            info.setNickname(name);
        }

        if (!StringUtils.isNullOrBlank(sign)) {
            info.setSign(UrlCodec.decodeUrl(sign));
        } else {
            info.setSign(sign);
        }

        if (!StringUtils.isNullOrBlank(birthday)) {
            info.setBirthday(UrlCodec.decodeUrl(birthday));
        } else {
            info.setBirthday(birthday);
        }

        if (!StringUtils.isNullOrBlank(region)) {
            info.setRegion(UrlCodec.decodeUrl(region));
        } else {
            info.setRegion(region);
        }
        info.setToken(token);
        info.setOpenId(openId);
        // Sex is saved as an encoded digit string, so a stored "1" decodes and parses to 1, while
        // a missing key gives -1; Integer.parseInt throws on non-numeric text under this key.
        if (!StringUtils.isNullOrBlank("" + sex)) {
            info.setSex(Integer.parseInt(UrlCodec.decodeUrl("" + sex)));
        } else {
            info.setSex(-1);
        }
        // Study time and days default to 0 when absent; saveUserInfo stores only non-negative
        // values, so a saved 90 comes back as 90.
        if(!StringUtils.isNullOrBlank(""+studyTime)){
            info.setStudy_time(Integer.parseInt(UrlCodec.decodeUrl(""+studyTime)));
        }else{
            info.setStudy_time(0);
        }
        if(!StringUtils.isNullOrBlank(""+studyDays)){
            info.setStudy_days(Integer.parseInt(UrlCodec.decodeUrl(""+studyDays)));
        }else{
            info.setStudy_days(0);
        }
        // Clamps a negative stored count to 0, matching the clamp in saveUserInfo.
        if (notificationNum >= 0) {
            info.setNotificationNum(notificationNum);
        } else {
            info.setNotificationNum(0);
        }
        if (!StringUtils.isNullOrBlank(account_type)) {
            info.setAccountType(UrlCodec.decodeUrl(account_type));
        } else {
            info.setAccountType(account_type);
        }
        if (!StringUtils.isNullOrBlank(mobile)) {
            info.setMobile(UrlCodec.decodeUrl(mobile));
        } else {
            info.setMobile(mobile);
        }
        if (!StringUtils.isNullOrBlank(uid)) {
            info.setUid(UrlCodec.decodeUrl(uid));
        } else {
            info.setUid(uid);
        }
        info.setScore(score);
        info.setNew_member(newMember);
        info.setClock(clockNum);
        return info;
    }

    public static boolean isNewMember(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE);
        // True unless NEW_MEMBER is explicitly 0; an absent key uses default 1, the same default
        // getUserInfo applies.
        return (0 != preferences.getInt(NEW_MEMBER, 1));
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(Context mContext, UserInfo info) {

        // One editor serves every field, and each commit writes all puts made so far; a value
        // skipped by its check keeps its previous stored value instead of being erased.
        SharedPreferences preferences = mContext.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        String nickname = info.getNickname();
        String sign = info.getSign();

        int sex = info.getSex();
        String avatar = info.getAvatar();
        String avatar_local_uri = info.getAvatar_local_uri();
        String avatar_local_path = info.getAvatar_local_path();
        String birthday = info.getBirthday();
        String region = info.getRegion();
        int study_days = info.getStudy_days();
        int study_time = info.getStudy_time();
        String token = info.getToken();
        String openId = info.getOpenId();
        int notification_num = info.getNotificationNum();
        String account_type = info.getAccountType();
        String mobile = info.getMobile();
        String uid = info.getUid();
        long clockNum = info.getClock();
        int new_num = info.getNew_member();
        int score = info.getScore();
        // A null leaves the stored nickname unchanged, but an empty string is saved and so clears
        // it; birthday and region below follow the same rule.
        if (nickname != null) {
            editor.putString(NICKNAME, UrlCodec.encodeUrl(nickname));
            editor.commit();
        }
        if (sign != null) {
            editor.putString(SIGN, UrlCodec.encodeUrl(sign));
            editor.commit();
        }
        // Uses isBlank, not isNullOrBlank, so the literal "null" is stored here, and getUserInfo
        // reads it back as an empty avatar.
        if (!StringUtils.isBlank(avatar)) {
            editor.putString(AVATAR, avatar);
            editor.commit();
        }
        if (!StringUtils.isNullOrBlank(avatar_local_uri)) {
            editor.putString(AVATAR_LOCAL_URI, avatar_local_uri);
            editor.commit();
        }

        // A local path is recorded only if the file exists on disk at save time.
        if (!StringUtils.isBlank(avatar_local_path)) {
            File imgFile = new File(avatar_local_path);
            if (imgFile.exists()) {
                editor.putString(AVATAR_LOCAL_PATH, avatar_local_path);
                editor.commit();
            }
        }
        if (birthday != null) {
            editor.putString(BIRTHDAY, UrlCodec.encodeUrl(birthday));
            editor.commit();
        }
        if (region != null) {
            editor.putString(REGION, UrlCodec.encodeUrl(region));
            editor.commit();
        }
        // A blank token is never written, so saving a profile without a token leaves isLoggedIn
        // returning what it did before.
        if (!StringUtils.isNullOrBlank(token)) {
            editor.putString(TOKEN, token);
            editor.commit();
        }
        // Only 0, 1 and 2 are stored; any other value, such as the -1 getUserInfo uses for unset,
        // leaves the stored sex untouched.
        if (sex == 0 || sex == 1 || sex == 2) {
            editor.putString(SEX, UrlCodec.encodeUrl("" + sex));
            editor.commit();
        }
        // Negative counters are skipped; 0 is written and read back as 0.
        if (study_days >= 0) {
            editor.putString(STUDY_DAYS, UrlCodec.encodeUrl("" + study_days));
            editor.commit();
        }
        if (study_time >= 0) {
            editor.putString(STUDY_TIME, UrlCodec.encodeUrl("" + study_time));
            editor.commit();
        }
        // From here openId, notification count, account type, mobile and uid are written on every
        // save, with blank or negative input replaced by "" or 0.
        if (!StringUtils.isNullOrBlank(openId)) {
            editor.putString(OPEN_ID, openId);
            editor.commit();
        } else {
            editor.putString(OPEN_ID, "");
            editor.commit();
        }
        if (notification_num >= 0) {
            editor.putInt(NOTIFICATION_NUM, notification_num);
            editor.commit();
        } else {
            editor.putInt(NOTIFICATION_NUM, 0);
            editor.commit();
        }

        if (!StringUtils.isNullOrBlank(account_type)) {
            editor.putString(ACCOUNT_TYPE, UrlCodec.encodeUrl(account_type));
            editor.commit();
        } else {
            editor.putString(ACCOUNT_TYPE, "");
            editor.commit();
        }

        if (!StringUtils.isNullOrBlank(mobile)) {
            editor.putString(MOBILE, UrlCodec.encodeUrl(mobile));
            editor.commit();
        } else {
            editor.putString(MOBILE, "");
            editor.commit();
        }
        if (!StringUtils.isNullOrBlank(uid)) {
            editor.putString(UID, UrlCodec.encodeUrl(uid));
            editor.commit();
        } else {
            editor.putString(UID, "");
            editor.commit();
        }

        // Clock is written only when positive, so 0 never overwrites a stored count.
        if (clockNum > 0) {
            editor.putLong(CLOCK, clockNum);
            editor.apply();
        }

        // Only the flag values 0 and 1 are accepted; anything else keeps the stored flag.
        if (0 == new_num || 1 == new_num) {
            editor.putInt(NEW_MEMBER, new_num);
            editor.commit();
        }
        // Score is written only when positive, so 0 never replaces a stored score.
        if (score > 0) {
            editor.putInt(SCORE, score);
            editor.commit();
        }

    }


    /**
     * Prefers the local avatar URI while the file at the stored local path still exists; otherwise
     * falls back to the server avatar and turns a relative path into a full URL.
     */
    public static String getAvatarUrl(Context context) {
        UserInfo userInfo = UserPrefs.getUserInfo(context);
        String pic_path = userInfo.getAvatar_local_path();
        String pic_uri = userInfo.getAvatar_local_uri();
        if (!StringUtils.isNullOrBlank(pic_uri)) {
            //本地头像文件是否存在
            boolean isExists = new File(pic_path).exists();
            System.out.println("文件存在吗？" + isExists);
            if (isExists) {
                return pic_uri;
            } else {
                // The local file is gone, so the stored URI is erased before falling back, and
                // later calls take the server branch directly.
                SharedPreferences preferences = context.getSharedPreferences(USER_INFO_PREFS,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(AVATAR_LOCAL_URI, "");
                editor.apply();
                pic_uri = userInfo.getAvatar();
                if (StringUtils.isBlank(pic_uri)) {
                    return "";
                } else {
                    if (!StringUtils.isNullOrBlank(pic_uri)) {
                        // Values starting with "http" are returned unchanged; others are prefixed,
                        // e.g. "/img/a.jpg" becomes ApiUrls.baseUrl + "/img/a.jpg".
                        if (pic_uri.startsWith("http")) {
                            return pic_uri;
                        } else {
                            pic_uri = ApiUrls.baseUrl + pic_uri;
                            return pic_uri;
                        }
                    }
                }
            }
        } else {
            pic_uri = userInfo.getAvatar();
            if (!StringUtils.isNullOrBlank(pic_uri)) {
                if (!pic_uri.startsWith("http")) {
                    pic_uri = ApiUrls.baseUrl + pic_uri;
                }
                return pic_uri;
            }
        }
        // Reached when neither a usable local URI nor a server avatar is stored.
        return "";
    }

    /**
     * 判断是否已经登陆
     */
    public static boolean isLoggedIn(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE);
        // Login state rests only on a non-blank stored token; clearAll removes it.
        String token = preferences.getString(TOKEN, "");
        return !StringUtils.isNullOrBlank(token);

    }


    /**
     * 清除所有缓存
     */
    public static void clearAll(Context context) {
        SharedPreferences userPerfs = context.getSharedPreferences(USER_INFO_PREFS,
                Context.MODE_PRIVATE);
        // The "test" file holds the ranking data written by saveRankInfo and read by getRankInfo.
        SharedPreferences rankPerfs = context.getSharedPreferences("test",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor1 = userPerfs.edit();
        SharedPreferences.Editor editor2 = rankPerfs.edit();
        editor1.clear();
        editor2.clear();
        // commit is synchronous, so both files are empty on disk before the method returns.
        editor1.commit();
        editor2.commit();

    }

    /**
     * 获取排行信息
     */
    public static RankInfo getRankInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("test",
                Context.MODE_PRIVATE);
        RankInfo rankInfo = new RankInfo();
        rankInfo.setStudy_days(preferences.getInt("study_days", 0));
        rankInfo.setToday_rank(preferences.getInt("today_rank", 0));
        // Today's and total time come from "allIncrement" and "sumAlwaysTime", not from the
        // "today_time" and "total_time" copies saveRankInfo also writes.
        rankInfo.setToday_time(preferences.getInt("allIncrement", 0));
        rankInfo.setTotal_rank(preferences.getInt("total_rank", 0));
        rankInfo.setTotal_time(preferences.getInt("sumAlwaysTime", 0));
        rankInfo.setLevel(preferences.getInt("level", 0));
        // Clock is a String in this file, empty when absent.
        rankInfo.setClock(preferences.getString("clock", ""));
        return rankInfo;
    }

    /**
     * 保存排行信息
     */
    public static void saveRankInfo(Context context, RankInfo rankInfo) {
        // A null context or rank info leaves the stored ranking untouched.
        if (context == null || rankInfo == null) {
            return;
        }
        SharedPreferences rankPerfs = context.getSharedPreferences("test",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = rankPerfs.edit();
        int studyDays = rankInfo.getStudy_days();
        int todayRank = rankInfo.getToday_rank();
        int todayIncrement = rankInfo.getToday_time();
        int totalRank = rankInfo.getTotal_rank();
        int total_time = rankInfo.getTotal_time();
        int level = rankInfo.getLevel();
        String clock = rankInfo.getClock();
        // A non-blank clock is stored twice, under "clock" and "Day"; getRankInfo reads back only
        // "clock".
        if (!StringUtils.isBlank(clock)) {
            editor.putString("clock", clock);
            editor.putString("Day", clock);
            editor.apply();
        }
        // Negative figures are skipped so the previous value stays; 0 is stored.
        if (studyDays >= 0) {
            editor.putInt("study_days", studyDays);
        }
        if (todayRank >= 0) {
            editor.putInt("today_rank", todayRank);
        }
        // Each time figure goes under two keys, so both names stay in step.
        if (todayIncrement >= 0) {
            editor.putInt("allIncrement", todayIncrement);
            editor.putInt("today_time", todayIncrement);
        }
        if (totalRank >= 0) {
            editor.putInt("total_rank", totalRank);
        }
        if (total_time >= 0) {
            editor.putInt("sumAlwaysTime", total_time);
            editor.putInt("total_time", total_time);
        }
        if (level >= 0) {
            editor.putInt("level", level);
        }
        // This single commit writes every pending put above, including the clock strings.
        editor.commit();
    }
}
