/*
 * Builds the shared template g for spindle_do_spin_cal, global number 92, once at class load. The
 * constructor passes msg to Mesg's copy constructor.
 */
package com.garmin.fit;

public class xa_2 extends Mesg {
    public static final Mesg g;

    public xa_2(Mesg msg) {
        super(msg);
    }

    static {
        g = new Mesg("spindle_do_spin_cal", 92);
        g.g(new Field("timestamp", 253, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
        // fractional_timestamp, pco and mass pass 32768.0, 16.0 and 256.0 as the fourth argument,
        // where the other fields pass 1.0.
        g.g(new Field("fractional_timestamp", 0, 132, 32768.0, 0.0, "s", false, Profile.Type.UINT16));
        g.g(new Field("pco", 1, 131, 16.0, 0.0, "mm", false, Profile.Type.SINT16));
        g.g(new Field("mass", 2, 132, 256.0, 0.0, "kg", false, Profile.Type.UINT16));
        g.g(new Field("index", 3, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        g.g(new Field("g_range", 4, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        g.g(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.g(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }
}
