package com.torvato.ad.gdtad;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static final int app_logo = 0x7f070026;
        public static final int preload_view = 0x7f070162;
        public static final int splash_container = 0x7f070188;
        public static final int splash_holder = 0x7f070189;
        public static final int splash_main = 0x7f07018a;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_gdt_splash = 0x7f09001c;
    }

    public static final class xml {
        private xml() {}

        public static final int gdt_file_path = 0x7f0e0000;
    }
}
