/*
 * Sets up the shared template g for avtn_settings, global number 240, in a static initializer: a
 * BOOL field and three DISPLAY_MEASURE fields numbered 0 to 3, then checksum and pad. The
 * constructor only forwards msg to Mesg's copy constructor.
 */
package com.garmin.fit;

public class x_2 extends Mesg {
    public static final Mesg g;

    public x_2(Mesg msg) {
        super(msg);
    }

    static {
        g = new Mesg("avtn_settings", 240);
        g.g(new Field("avtn_units_enabled", 0, 0, 1.0, 0.0, "", false, Profile.Type.BOOL));
        g.g(new Field("avtn_dist_setting", 1, 0, 1.0, 0.0, "", false, Profile.Type.DISPLAY_MEASURE));
        g.g(new Field("avtn_speed_setting", 2, 0, 1.0, 0.0, "", false, Profile.Type.DISPLAY_MEASURE));
        g.g(new Field("avtn_elev_setting", 3, 0, 1.0, 0.0, "", false, Profile.Type.DISPLAY_MEASURE));
        g.g(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.g(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }
}
