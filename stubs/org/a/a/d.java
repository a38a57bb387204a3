package org.a.a;

/** Stand-in for the download manager's (shrunk-name) callback; f calls it on the main thread. */
public interface d {
    /** Started: the server answered with this HTTP status. */
    void a(int status);

    /** Progress in percent, bytes in the file and bytes in all (-1 if unknown). */
    void a(int progress, long loadedSize, long totalSize);

    /** Request taken. */
    void a();

    /** Paused. */
    void b();

    /** Finished, after the progress of 100. */
    void c();

    /** Cancelled. */
    void d();

    void a(e error);
}
