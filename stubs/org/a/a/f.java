package org.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the download manager (shrunk names): downloads with okhttp3 into the request's file on a thread of its
 * own, goes on from a partial file with a Range request, and calls back on the main thread.
 */
public class f {
    private static final int PAUSE = 1;
    private static final int CANCEL = 2;
    private static f instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Task> tasks = new HashMap<>();

    private static class Task {
        final g request;
        volatile d callback;
        volatile int stop;
        volatile Call call;
        volatile boolean running = true;

        Task(g request, d callback) {
            this.request = request;
            this.callback = callback;
        }
    }

    public static synchronized f a(Context context) {
        if (instance == null) instance = new f();
        return instance;
    }

    /** Starts the download, or goes on with a paused one. */
    public void a(g request, d callback) {
        if (request.url == null || request.url.trim().isEmpty() || request.path == null || request.path.trim().isEmpty()) {
            main.post(() -> callback.a(new e(2)));
            return;
        }
        Task task;
        synchronized (tasks) {
            Task old = tasks.get(request.url);
            if (old != null && old.running) {
                main.post(() -> callback.a(new e(3)));
                return;
            }
            task = new Task(request, callback);
            tasks.put(request.url, task);
        }
        main.post(callback::a);
        new Thread(() -> run(task), "download").start();
    }

    /** Pauses the download; the part already saved stays for a later start. */
    public void c(g request, d callback) {
        if (!stop(request.url, callback, PAUSE)) main.post(callback::b);
    }

    /** Cancels the download (running, paused or done in this run of the app) and deletes its file. */
    public void a(String url, d callback) {
        if (!stop(url, callback, CANCEL)) main.post(callback::d);
    }

    /** Asks a running download to stop (its thread then reports it); false when none runs for the url. */
    private boolean stop(String url, d callback, int how) {
        Task task;
        synchronized (tasks) {
            task = how == CANCEL ? tasks.remove(url) : tasks.get(url);
            if (task == null) return false;
            if (!task.running) {
                if (how == CANCEL) new File(task.request.path).delete();
                return false;
            }
            task.callback = callback;
            task.stop = how;
        }
        Call call = task.call;
        if (call != null) call.cancel();
        return true;
    }

    private void run(Task task) {
        File file = new File(task.request.path);
        long loaded = file.length();
        int failure = 5;
        Request.Builder builder = new Request.Builder().url(task.request.url);
        if (loaded > 0) builder.header("Range", "bytes=" + loaded + "-");
        task.call = client.newCall(builder.build());
        try (Response response = task.call.execute()) {
            int status = response.code();
            if (status == 416) {
                end(task, 4);
                return;
            }
            if (!response.isSuccessful()) {
                end(task, 6);
                return;
            }
            if (status != 206) loaded = 0;
            long length = response.body().contentLength();
            long total = length < 0 ? -1 : loaded + length;
            main.post(() -> task.callback.a(status));
            File dir = file.getAbsoluteFile().getParentFile();
            dir.mkdirs();
            if (length > 0 && dir.getUsableSpace() < length) {
                end(task, 8);
                return;
            }
            failure = 7;
            int percent = -1;
            try (OutputStream out = new FileOutputStream(file, status == 206); InputStream in = response.body().byteStream()) {
                byte[] buffer = new byte[8192];
                while (task.stop == 0) {
                    failure = 6;
                    int n = in.read(buffer);
                    if (n == -1) break;
                    failure = 7;
                    out.write(buffer, 0, n);
                    loaded += n;
                    int now = total > 0 ? (int) (loaded * 100 / total) : 0;
                    if (now != percent && now < 100) {
                        percent = now;
                        progress(task, now, loaded, total);
                    }
                }
            }
            if (task.stop == 0) {
                progress(task, 100, loaded, total < 0 ? loaded : total);
                main.post(() -> task.callback.c());
            }
            end(task, 0);
        } catch (IOException ex) {
            end(task, failure);
        }
    }

    private void progress(Task task, int percent, long loaded, long total) {
        main.post(() -> task.callback.a(percent, loaded, total));
    }

    /** Ends a download: reports the pause or cancel asked for, else the error code if not 0. */
    private void end(Task task, int error) {
        synchronized (tasks) {
            task.running = false;
        }
        if (task.stop == PAUSE) {
            main.post(() -> task.callback.b());
        } else if (task.stop == CANCEL) {
            new File(task.request.path).delete();
            main.post(() -> task.callback.d());
        } else if (error != 0) {
            main.post(() -> task.callback.a(new e(error)));
        }
    }
}
