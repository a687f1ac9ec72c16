/*
 * Declares message 139, lev_profile, as a static template g holding an ANT sensor pairing, a
 * logging flag and wheel size settings, and builds instances from a Mesg.
 */
package com.garmin.fit;

public class j6_2 extends Mesg {
    public static final Mesg g = new Mesg("lev_profile", 139);
    static {
        g.addField(new Field("message_index", 254, 132, 1.0d, 0.0d, "", false, Profile.Type.MESSAGE_INDEX));
        g.addField(new Field("enabled", 0, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        g.addField(new Field("lev_ant_id", 1, 139, 1.0d, 0.0d, "", false, Profile.Type.UINT16Z));
        g.addField(new Field("log_lev", 2, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        g.addField(new Field("lev_ant_id_trans_type", 3, 10, 1.0d, 0.0d, "", false, Profile.Type.UINT8Z));
        // auto_wheel_size is a one-byte bool flag. custom_wheel_size is a 16-bit unsigned value at
        // scale 1 with profile type LEV_WHEEL_SIZE, so its raw value is read unchanged.
        g.addField(new Field("auto_wheel_size", 4, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        g.addField(new Field("custom_wheel_size", 5, 132, 1.0d, 0.0d, "", false, Profile.Type.LEV_WHEEL_SIZE));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public j6_2(Mesg input) {
        super(input);
    }
}
