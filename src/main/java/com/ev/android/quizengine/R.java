package com.ev.android.quizengine;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    private R() {}

    public static final class drawable {
        public static final int ic_launcher=0x7f060004;
        private drawable() {}
    }
    public static final class id {
        public static final int quizFrame=0x7f07003e;
        public static final int titleMsg=0x7f070055;
        private id() {}
    }
    public static final class layout {
        public static final int quiz_screen=0x7f09000b;
        private layout() {}
    }
    public static final class string {
        public static final int app_name=0x7f0a0000;
        private string() {}
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
        private style() {}
    }
}
