/*
 * Saves bitmaps as JPEG files on external storage and decodes image files into reduced bitmaps.
 * Both save methods need mounted storage, compress at quality 50 and return the file Uri, or null
 * when storage is absent or writing throws. decodeSampledBitmap reads only the bounds first,
 * derives a sample factor from them, then decodes and returns a copy.
 */
package com.zenneto.yogamala.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public final class BitmapFileUtil {

	/**
	 * 将Bitmap对象保存成文件，并返回文件Uri
	 */
	public static Uri saveBitmapToFile(Bitmap bitmap, String uri, String name) {
		Uri imgUri = null;
		if (isExternalStorageMounted()) {
			File imgFile = new File(uri, name);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(imgFile);
				// A null bitmap skips compression, yet the empty file still exists and its Uri is
				// returned.
				if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)) {
					fos.flush();
				}
			} catch (Exception e) {
				imgFile.delete();
				e.printStackTrace();
				imgFile = null;
			} finally {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
					imgFile = null;
				}
			}
			if (imgFile != null) {
				imgUri = Uri.fromFile(imgFile);
			}
		}
		return imgUri;
	}

	public static Uri saveBitmap(Bitmap bitmap, String dirPath) {
		Uri imgUri = null;
		if (isExternalStorageMounted()) {
			// dirPath names the target file itself; any existing file there is deleted first.
			File imgFile = new File(dirPath);
			if (imgFile.exists()) {
				imgFile.delete();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(imgFile);
				if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)) {
					fos.flush();
				}
			} catch (Exception e) {
				imgFile.delete();
				e.printStackTrace();
				imgFile = null;
			} finally {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
					imgFile = null;
				}
			}
			if (imgFile != null) {
				imgUri = Uri.fromFile(imgFile);
			}
		}
		return imgUri;
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public final static Bitmap decodeSampledBitmap(String imagePath, int destWidth, int destHeight) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			// This pass fills only outWidth and outHeight.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			BitmapFactory.decodeFile(imagePath, options);
			int width = options.outWidth;
			int height = options.outHeight;
			float widthScale = 0;
			float heightScale = 0;
			if (width > destWidth || height > destHeight) {
				widthScale = (float) width / destWidth;
				heightScale = (float) height / destHeight;
			}
			options.inJustDecodeBounds = false;
			// Truncated larger ratio: 3000x2000 into 1000x1000 gives 3.0 and 2.0, so 3; an image
			// that already fits leaves 0, meaning no subsampling.
			options.inSampleSize = (int) Math.max(widthScale, heightScale);
			Bitmap decoded = BitmapFactory.decodeFile(imagePath, options);
			WeakReference<Bitmap> weak = new WeakReference<Bitmap>(decoded);
			Bitmap bmp = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), null,
					true);
			return bmp != null ? bmp : null;
		} catch (Exception e1) {
			// An undecodable path leaves decoded null, so getWidth throws and the method returns
			// null.
			e1.printStackTrace();
			return null;
		}
 
	}

}
