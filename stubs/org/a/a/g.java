package org.a.a;

/** Stand-in for the download manager's (shrunk-name) request: an address and the file it is saved to. */
public class g {
    final String url;
    final String path;

    g(String url, String path) {
        this.url = url;
        this.path = path;
    }

    /** Builder: a(url), b(path), a() builds. */
    public static class a_2 {
        private String url;
        private String path;

        public a_2 a(String url) {
            this.url = url;
            return this;
        }

        public a_2 b(String path) {
            this.path = path;
            return this;
        }

        public g a() {
            return new g(url, path);
        }
    }
}
