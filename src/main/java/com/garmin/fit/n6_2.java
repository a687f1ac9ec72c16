/*
 * Describes message 228, manual_stress_level, as a signed reading plus the time it was taken, held
 * in the static template g that is built once at class load.
 */
package com.garmin.fit;

public class n6_2 extends Mesg {
    public static final Mesg g = new Mesg("manual_stress_level", 228);

    static {
        g.addField(new Field("stress_level_value", 0, 131, 1.0d, 0.0d, "", false, Profile.Type.SINT16));
        g.addField(new Field("stress_level_time", 1, 134, 1.0d, 0.0d, "s", false, Profile.Type.DATE_TIME));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public n6_2(Mesg message) {
        super(message);
    }
}
