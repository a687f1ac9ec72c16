/*
 * Defines the static template g for bridge_temp_cal, global number 116: offset with a fourth
 * argument of 16.0, num_samples, checksum and pad. The constructor forwards msg to Mesg.
 */
package com.garmin.fit;

public class y0_2 extends Mesg {
    public static final Mesg g;

    public y0_2(Mesg msg) {
        super(msg);
    }

    static {
        g = new Mesg("bridge_temp_cal", 116);
        g.g(new Field("offset", 0, 132, 16.0, 0.0, "", false, Profile.Type.UINT16));
        g.g(new Field("num_samples", 1, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        g.g(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.g(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }
}
