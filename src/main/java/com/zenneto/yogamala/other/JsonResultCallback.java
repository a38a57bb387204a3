/*
 * Parses an OkHttp response body as JSON into a new object of the same runtime class as the one
 * given to the constructor, then replaces the stored object with the parsed result.
 */
package com.zenneto.yogamala.other;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Response;

public abstract class JsonResultCallback extends com.zhy.http.okhttp.callback.Callback<Object> {
    Object result;

    public JsonResultCallback(Object mapping) {
        this.result = mapping;
    }

    @Override
    public Object parseNetworkResponse(Response response) throws IOException {
        String string = response.body().string();
        System.out.println("返回结果："+string);
        Gson gson = new Gson();
        // The stored object is used only for its runtime class, so it must not be null.
        result = gson.fromJson(string, result.getClass());
        return result;
    }

}
