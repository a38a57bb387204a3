/*
 * Plain JUnit checks, without Robolectric, of two utilities. CountFormatter switches to a 万 unit
 * with one decimal above 9999. FileXorUtils scrambles a file's first bytes in place, a second run
 * restores them, and a missing file returns false.
 */
package com.zenneto.yogamala.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class UtilRulesTest {

    @Test
    public void countFormatterShowsTenThousandsAbove9999() {
        CountFormatter formatter = new CountFormatter();
        // 9999 is the largest count shown as is. 12399 becomes "1.2万" and 123456 becomes "12.3万",
        // the count over 10000 with one decimal.
        assertEquals("9999", formatter.formatCount(9999));
        assertEquals("1.2万", formatter.formatCount(12399));
        assertEquals("12.3万", formatter.formatCount(123456));
    }

    @Test
    public void xorOfFirstBytesRestoresTheFileWhenRunTwice() throws Exception {
        File file = File.createTempFile("video", ".mp4");
        byte[] original = "ABCDEFGHIJKLMNOP".getBytes("UTF-8");
        Files.write(file.toPath(), original);

        assertTrue(FileXorUtils.xorFirstBytes(file.getPath()));
        byte[] scrambled = Files.readAllBytes(file.toPath());
        // Byte 0 ('A', 0x41) becomes 0x41 ^ 0x12 while byte 10 is unchanged, so only the bytes
        // before index 10 are touched.
        assertEquals(0x41 ^ 0x12, scrambled[0]);
        assertEquals(original[10], scrambled[10]);

        // XOR is its own inverse, so a second pass returns the original bytes.
        assertTrue(FileXorUtils.xorFirstBytes(file.getPath()));
        assertArrayEquals(original, Files.readAllBytes(file.toPath()));
        file.delete();
    }

    @Test
    public void xorOfAMissingFileFails() {
        // A path inside a directory that does not exist must make the call return false rather
        // than throw.
        assertFalse(FileXorUtils.xorFirstBytes(new File("/nonexistent/dir/x.mp4").getPath()));
    }
}
