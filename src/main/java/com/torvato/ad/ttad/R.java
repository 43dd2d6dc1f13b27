package com.torvato.ad.ttad;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int splash_container = 2131165576;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_ttad_splash = 2131296286;

        private layout() {
        }
    }

    public static final class xml {
        public static final int ttad_file_paths = 2131623938;

        private xml() {
        }
    }
}
