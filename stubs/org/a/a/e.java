package org.a.a;

/**
 * Stand-in for the download manager's (shrunk-name) error: a() is the code. 2 bad address or path, 3 already running,
 * 4 already complete, 5 no answer, 6 download failed, 7 file error, 8 not enough space.
 */
public class e {
    private final int code;

    e(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
