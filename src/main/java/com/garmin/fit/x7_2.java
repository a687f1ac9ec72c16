package com.garmin.fit;

/**
 * Message type with a shared static template g. The constructor copies msg under the rules of the
 * Mesg copy constructor.
 */
public class x7_2 extends Mesg {
    public static final Mesg g;

    public x7_2(Mesg msg) {
        super(msg);
    }

    static {
        // Template for "nav_event", global number 261. Fields are appended in this order, and each
        // number appears once.
        g = new Mesg("nav_event", 261);
        g.g(new Field("timestamp", 253, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
        g.g(new Field("nav_event", 0, 0, 1.0, 0.0, "", false, Profile.Type.NAV_EVENT));
        g.g(new Field("position_lat", 1, 133, 1.0, 0.0, "", false, Profile.Type.SINT32));
        g.g(new Field("position_long", 2, 133, 1.0, 0.0, "", false, Profile.Type.SINT32));
        g.g(new Field("data", 3, 134, 1.0, 0.0, "", false, Profile.Type.UINT32));
        g.g(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.g(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }
}
