/*
 * Applies a XOR mask to a file's leading bytes in place. Because XOR with the same value undoes
 * itself, calling xorFirstBytes twice restores the original content.
 */
package com.zenneto.yogamala.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileXorUtils {
    public static boolean xorFirstBytes(String filePath){
        File file = new File(filePath);
        final int baseOffs = 0x12;//异或一个值
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            // At most the first 10 bytes are changed; a 4-byte file has all 4 flipped, and byte
            // 0x41 becomes 0x53.
            byte[] bytes = new byte[10];//定义需要异或的字节
            int len = raf.read(bytes);
            //异或
            if (len !=-1){
                for (int j = 0; j < len; j++) {
                    bytes[j]=(byte) (baseOffs ^ bytes[j]);
                }
            }
            // Seeking back is needed because the read advanced the file pointer; writing only len
            // bytes leaves the rest of the file untouched.
            raf.seek(0);//指定位置
            if (len != -1) {
                raf.write(bytes,0,len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Only a file that cannot be opened returns false; an IOException during read or write
            // still ends in true.
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (raf!=null){
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * The name is cachePath with the literal "cache" appended, so cachePath must end with a
     * separator when it names a directory.
     */
    public void deleteCache(String cachePath){
        File file = new File(cachePath+"cache");
        file.delete();
    }
}
