package com.garmin.fit;

/**
 * Message type with a shared static template g. The constructor copies msg under the rules of the
 * x6_2 copy constructor.
 */
public class x7_2 extends x6_2 {
    public static final x6_2 g;

    public x7_2(x6_2 msg) {
        super(msg);
    }

    static {
        // Template for "nav_event", global number 261. Fields are appended in this order, and each
        // number appears once.
        g = new x6_2("nav_event", 261);
        g.g(new v3_2("timestamp", 253, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
        g.g(new v3_2("nav_event", 0, 0, 1.0, 0.0, "", false, Profile.Type.NAV_EVENT));
        g.g(new v3_2("position_lat", 1, 133, 1.0, 0.0, "", false, Profile.Type.SINT32));
        g.g(new v3_2("position_long", 2, 133, 1.0, 0.0, "", false, Profile.Type.SINT32));
        g.g(new v3_2("data", 3, 134, 1.0, 0.0, "", false, Profile.Type.UINT32));
        g.g(new v3_2("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.g(new v3_2("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }
}
