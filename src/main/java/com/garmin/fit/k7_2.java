/*
 * Builds the shared template for message 279: a timestamp and an unsigned altitude decoded as raw
 * / 5 - 500, so raw 2600 gives 20 m and raw 0 gives -500 m.
 */
package com.garmin.fit;

public class k7_2 extends Mesg {
    public static final Mesg g = new Mesg("monitoring_environment", 279);

    static {
        g.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "s", false, Profile.Type.DATE_TIME));
        g.addField(new Field("enhanced_altitude", 0, 134, 5.0d, 500.0d, "m", false, Profile.Type.UINT32));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public k7_2(Mesg copy) {
        super(copy);
    }
}
