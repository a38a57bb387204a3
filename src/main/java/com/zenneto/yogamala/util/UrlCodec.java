package com.zenneto.yogamala.util;

public class UrlCodec {

    /**
     * Null or empty input returns null rather than an encoded string.
     */
    public static String encodeUrl(String url){
        return (url == null || "".equals(url) || url.length() <= 0) ? null : b.a.a.a_2.a(url, "utf-8");
    }

    public static String decodeUrl(String url){
        return (url == null || "".equals(url) || url.length() <= 0) ? null : b.a.a.a_2.b(url, "utf-8");
    }
}
