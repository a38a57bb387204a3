package com.zenneto.yogamala;

import android.content.Context;

import com.google.gson.Gson;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.UserPrefs;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Users of the server stand-in, for tests of the screens that need one signed in. */
public final class TestUsers {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Signs a new user in (third-party login) and keeps it as the app's user. */
    public static UserInfo signIn(Context context, String openId) throws IOException {
        StandIn.start();
        UserInfo user = new Gson().fromJson(post(ApiUrls.loginUrl, "openid", openId, "open_type", "qq"), UserInfo.class);
        UserPrefs.saveUserInfo(context, user);
        return user;
    }

    /** Registers a new phone user with the code the server texts, logs it in and keeps it as the app's user. */
    public static UserInfo register(Context context, String mobile, String password) throws Exception {
        StandIn.start();
        post(ApiUrls.checkMessageUrl, "mobile", mobile, "type", "3");
        post(ApiUrls.registerUrl, "mobile", mobile, "code", StandIn.smsCode(mobile), "password", password, "repassword", password);
        UserInfo user = new Gson().fromJson(post(ApiUrls.loginUrl, "mobile", mobile, "loginpwd", password), UserInfo.class);
        UserPrefs.saveUserInfo(context, user);
        return user;
    }

    private static String post(String url, String... keysAndValues) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        return CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).execute().body().string();
    }

    /** The user's profile as the server keeps it. */
    public static UserInfo profile(String token) throws IOException {
        Request request = new Request.Builder().url(ApiUrls.profileUrl).header("token", token).build();
        return new Gson().fromJson(CLIENT.newCall(request).execute().body().string(), UserInfo.class);
    }
}
