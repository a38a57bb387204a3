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
        Request login = new Request.Builder().url(ApiUrls.loginUrl)
                .post(new FormBody.Builder().add("openid", openId).add("open_type", "qq").build()).build();
        UserInfo user = new Gson().fromJson(CLIENT.newCall(login).execute().body().string(), UserInfo.class);
        UserPrefs.saveUserInfo(context, user);
        return user;
    }

    /** The user's profile as the server keeps it. */
    public static UserInfo profile(String token) throws IOException {
        Request request = new Request.Builder().url(ApiUrls.profileUrl).header("token", token).build();
        return new Gson().fromJson(CLIENT.newCall(request).execute().body().string(), UserInfo.class);
    }
}
