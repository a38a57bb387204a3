package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/** Stand-in for OkHttpUtils' Callback: parses a reply off the main thread, then reports on it. */
public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onFailure(Call call, Exception e);

    public abstract void onSuccess(T result);
}
