package com.garmin.fit;

public class x_2 extends x6_2 {
    public static final x6_2 g;

    public x_2(x6_2 msg) {
        super(msg);
    }

    static {
        // Template for "avtn_settings", global number 240: three DISPLAY_MEASURE settings and one
        // BOOL, plus checksum and pad.
        g = new x6_2("avtn_settings", 240);
        g.g(new v3_2("avtn_units_enabled", 0, 0, 1.0, 0.0, "", false, Profile.Type.BOOL));
        g.g(new v3_2("avtn_dist_setting", 1, 0, 1.0, 0.0, "", false, Profile.Type.DISPLAY_MEASURE));
        g.g(new v3_2("avtn_speed_setting", 2, 0, 1.0, 0.0, "", false, Profile.Type.DISPLAY_MEASURE));
        g.g(new v3_2("avtn_elev_setting", 3, 0, 1.0, 0.0, "", false, Profile.Type.DISPLAY_MEASURE));
        g.g(new v3_2("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.g(new v3_2("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }
}
