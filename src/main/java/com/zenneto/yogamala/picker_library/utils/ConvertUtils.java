/*
 * Drains an input stream into a UTF-8 string, closing the stream even when reading fails.
 */
package com.zenneto.yogamala.picker_library.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConvertUtils {

    /**
     * 读取整个流为UTF-8文本，读完后关闭流
     */
    public static String toString(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding after the loop, not per chunk, keeps multi-byte characters that straddle
            // two reads intact.
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }
}
