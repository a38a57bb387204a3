package com.zenneto.yogamala;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenneto.yogamala.server.YogaServer;
import com.zenneto.yogamala.service.MyService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for tests and the start harness: the server stand-in, time, screenshots and texts. */
public final class StandIn {

    /**
     * Starts the server stand-in once per JVM on a free loopback port and points the app at it.
     * ApiUrls reads the setting when it loads, so this runs before any app code. As Android would,
     * it also starts the app's service for those that bind to it.
     */
    public static String start() throws IOException {
        String url = System.getProperty("yogamala.baseUrl");
        if (url == null) {
            YogaServer server = new YogaServer();
            url = server.start();
            System.getProperties().put("yogamala.server", server);
            System.setProperty("yogamala.baseUrl", url);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MyService.class);
        MyService service = Robolectric.buildService(MyService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
        return url;
    }

    /** Puts the device on Wi-Fi, or takes it off. */
    public static void onWifi(boolean wifi) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    /** The last SMS code the server sent to the mobile (the server may belong to another sandbox's class loader). */
    public static String smsCode(String mobile) throws ReflectiveOperationException {
        Object server = System.getProperties().get("yogamala.server");
        return (String) server.getClass().getMethod("lastCode", String.class).invoke(server, mobile);
    }

    /** Lets time pass on the main thread until the app's requests are answered and its queue is empty. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 15 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean busy = OkHttpUtils.client.dispatcher().runningCallsCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(busy ? 50 : 10);
        }
    }

    /** Saves the activity's window as target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts a person sees on the activity's window. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The first shown TextView under VIEW whose text is TEXT, or null. */
    public static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
