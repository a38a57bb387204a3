package com.zenneto.yogamala;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.server.YogaServer;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.UserPrefs;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One server stand-in for the whole test run: ApiUrls reads its address once, when it loads, so
 * every test that sends requests starts the server through here first.
 */
public final class TestServer {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static String baseUrl;

    public static synchronized String start() throws IOException {
        if (baseUrl == null) {
            baseUrl = new YogaServer().start();
            System.setProperty("yogamala.baseUrl", baseUrl);
        }
        if (!ApiUrls.baseUrl.equals(baseUrl)) {
            throw new IllegalStateException("ApiUrls was loaded before TestServer.start()");
        }
        return baseUrl;
    }

    /** Signs a new user in (third-party login) and keeps it as the app's user. */
    public static UserInfo signIn(Context context, String openId) throws IOException {
        Request login = new Request.Builder().url(start() + "login")
                .post(new FormBody.Builder().add("openid", openId).add("open_type", "qq").build()).build();
        UserInfo user = new Gson().fromJson(CLIENT.newCall(login).execute().body().string(), UserInfo.class);
        UserPrefs.saveUserInfo(context, user);
        return user;
    }

    /** The user's profile as the server keeps it. */
    public static UserInfo profile(String token) throws IOException {
        Request request = new Request.Builder().url(start() + "profile").header("token", token).build();
        return new Gson().fromJson(CLIENT.newCall(request).execute().body().string(), UserInfo.class);
    }

    /** Runs the main looper until the condition holds, for up to five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
