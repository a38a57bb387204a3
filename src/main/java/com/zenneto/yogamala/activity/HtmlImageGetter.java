/*
 * Supplies drawables for img tags during Html.fromHtml by downloading each source URL
 * synchronously on the calling thread and decoding it.
 */
package com.zenneto.yogamala.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class HtmlImageGetter implements Html.ImageGetter {
    final BaseActivity activity;

    HtmlImageGetter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        URL url;
        InputStream in = null;
        // Any failure, such as a malformed URL, an unreachable host or undecodable data, makes
        // this return null to the caller.
        try {
            url = new URL(source);
            in = url.openStream();
            drawable = Drawable.createFromStream(in, "");  // 获取网路图片
        } catch (Exception e) {
            return drawable;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (drawable == null) {
            return drawable;
        }
        // A drawable starts with empty bounds and draws nothing; using the intrinsic size shows
        // the image at its natural pixel size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }
}
