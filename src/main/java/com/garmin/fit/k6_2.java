/*
 * Builds the shared template for message 282: a timestamp plus an altitude held as signed 16.16
 * fixed point, so raw 6553600 decodes to 100.0.
 */
package com.garmin.fit;

public class k6_2 extends Mesg {
    public static final Mesg g = new Mesg("living_altitude", 282);

    static {
        g.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        g.addField(new Field("altitude", 1, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public k6_2(Mesg copy) {
        super(copy);
    }
}
