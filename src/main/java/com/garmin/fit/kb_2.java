/*
 * Builds the shared template for message 88, a set of calibration values with no timestamp field.
 * The scale differs from field to field and sets each value's fixed-point precision.
 */
package com.garmin.fit;

public class kb_2 extends Mesg {
    public static final Mesg g = new Mesg("ss_cal_data", 88);

    static {
        // Scale 16 gives four fraction bits, so raw -40 decodes to -2.5.
        g.addField(new Field("bridge_n", 0, 133, 16.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("bridge_p", 1, 133, 16.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("db_slope", 2, 133, 1.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("db_offset", 3, 133, 1.0d, 0.0d, "", false, Profile.Type.SINT32));
        // Slope uses scale 256 and offset uses scale 16, so the two differ in precision even
        // though both are UINT16.
        g.addField(new Field("slope", 4, 132, 256.0d, 0.0d, "", false, Profile.Type.UINT16));
        g.addField(new Field("offset", 5, 132, 16.0d, 0.0d, "", false, Profile.Type.UINT16));
        g.addField(new Field("accel_db_angle", 6, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        g.addField(new Field("adb_matrix", 7, 131, 1.0d, 0.0d, "", false, Profile.Type.SINT16));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public kb_2(Mesg copy) {
        super(copy);
    }
}
