/*
 * Percent-encodes and decodes strings as UTF-8 for URLs, returning null rather than an empty
 * string for null or empty input. For example, "a b" encodes to "a+b", because URLEncoder uses
 * form encoding.
 */
package com.zenneto.yogamala.util;

public class UrlCodec {

    public static String encodeUrl(String url){
        try {
            return (url == null || "".equals(url) || url.length() <= 0) ? null : java.net.URLEncoder.encode(url, "utf-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decodeUrl(String url){
        try {
            return (url == null || "".equals(url) || url.length() <= 0) ? null : java.net.URLDecoder.decode(url, "utf-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
