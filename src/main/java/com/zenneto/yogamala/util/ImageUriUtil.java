/*
 * Turns picked image Uris into MediaStore content Uris or file paths, and decodes drawable
 * resources at reduced size. resolveImageUri maps a file-scheme image Uri to its media-store entry
 * when one exists, and getImagePath reads the data column for a given Uri. decodeSampledResource
 * reads the bounds first, then decodes the pixels with the factor from calculateInSampleSize.
 */
package com.zenneto.yogamala.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

public class ImageUriUtil {
	public static Uri resolveImageUri(Context context, Intent data) {
		Uri uri = data.getData();
		String type = data.getType();
		// Only file-scheme Uris whose intent type contains image/ are looked up; anything else is
		// returned unchanged.
		if (uri.getScheme().equals("file") && (type != null && type.contains("image/"))) {
			String path = uri.getEncodedPath();
			if (path != null) {
				// 查询数据库
				String decodePath = Uri.decode(path);
				ContentResolver resolver = context.getContentResolver();
				StringBuffer buff = new StringBuffer();
				// Builds the selection (_data=?) so the decoded path is bound as an argument, not
				// spliced into SQL.
				buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=").append("?")
						.append(")");
				Cursor cur = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
						buff.toString(), new String[] { decodePath }, null);
				int index = 0;
				// If several rows match, the id from the last one is kept.
				for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
					index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
					index = cur.getInt(index);
				}
				cur.close();
				// An id of 0 means no row matched and the original Uri is kept; id 42 would give
				// the media Uri ending in /42.
				if (index == 0) {
				} else {
					Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
					if (uri_temp != null) {
						uri = uri_temp;
						Log.i("uri是：", uri.toString());
					}
				}
			}
		}
		return uri;
	}

	public static String getImagePath(Context context, Uri uri) {
		String imagePath = null;
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(uri, null, null, null, null);
		// With no rows, imagePath stays null.
		if (cursor.moveToFirst()) {
			imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
		}
		cursor.close();
		return imagePath;
	}
	
public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
    // First 在不占用额外的内存的情况下获取 bitmap  信息
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(res, resId, options);

    // 计算采样率
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeResource(res, resId, options);
}

public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;
    if (height > reqHeight || width > reqWidth) {

        final int halfHeight = height / 2;
        final int halfWidth = width / 2;

        // Doubles while both halves still reach the request: 4000x3000 for 1000x750 gives 2, then
        // 4, and stops there because 375 < 750, returning 4.
        while ((halfHeight / inSampleSize) >= reqHeight
                && (halfWidth / inSampleSize) >= reqWidth) {
            inSampleSize *= 2;
        }
    }
    return inSampleSize;
}
}
