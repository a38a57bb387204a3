/*
 * Produces bitmaps for display: getVideoFrame grabs one frame of a video at a given time, and
 * decodeRawBitmap decodes a raw resource in a low-memory pixel format. Both release their
 * retriever or stream in a finally block.
 */
package com.zenneto.yogamala.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.io.InputStream;
import java.util.HashMap;

public class MediaBitmapUtils {

    public static Bitmap getVideoFrame(String path, int frameTimeMicroseconds) {
        Bitmap bitmap = null;
        // A null path throws here, and a blank path returns null without creating a retriever.
        if (!StringUtils.isBlank(path.toString())) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // Above SDK level 14 the overload that takes a header map is used; otherwise the
                // plain path form is used.
                if (Build.VERSION.SDK_INT > 14) {
                    retriever.setDataSource(path, new HashMap<String, String>());
                }else {
                    retriever.setDataSource(path.toString());
                }
                // OPTION_CLOSEST returns the frame nearest the requested time, not only a sync
                // frame. Any runtime failure leaves the result null.
                bitmap = retriever.getFrameAtTime(frameTimeMicroseconds, MediaMetadataRetriever.OPTION_CLOSEST);
            }catch (RuntimeException e){

            }finally {
                if (retriever!=null) {
                    // release() declares IOException on newer SDKs.
                    try {
                        retriever.release();
                    } catch (java.io.IOException e) {
                    }
                }
            }
        }
        return bitmap;
    }

    public static Bitmap decodeRawBitmap(Context context, int resourceId){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resourceId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (java.io.IOException e) {
            }
        }
    }
}
