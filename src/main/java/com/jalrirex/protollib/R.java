package com.jalrirex.protollib;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020192;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080507;
        public static final int activity_vertical_margin=0x7f080539;
    }
    public static final class layout {
        public static final int activity_main=0x7f03005b;
    }
    public static final class string {
        public static final int action_settings=0x7f07008a;
        public static final int app_name=0x7f07008c;
        public static final int hello_world=0x7f0700ac;
    }
}
