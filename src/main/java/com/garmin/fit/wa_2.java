/*
 * Declares the spindle_core_status template, g. It carries a whole-second timestamp, a fractional
 * part, state and status enums and two 32-bit values, and it wraps decoded messages of this kind
 * through Mesg.
 */
package com.garmin.fit;

/**
 * Fields for spindle_core_status message
 */
public class wa_2 extends Mesg {

    public static final Mesg g;
    static {
        g = new Mesg("spindle_core_status", 109);
        g.addField(new Field("timestamp", 253, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
        // Scale 32768 turns a raw 8192 into 0.25 s, a finer step than the whole-second timestamp
        // in field 253.
        g.addField(new Field("fractional_timestamp", 0, 132, 32768.0, 0.0, "s", false, Profile.Type.UINT16));
        g.addField(new Field("state", 1, 0, 1.0, 0.0, "", false, Profile.Type.SPINDLE_CORE_STATE));
        g.addField(new Field("status", 2, 0, 1.0, 0.0, "", false, Profile.Type.SPINDLE_CORE_STATUS));
        g.addField(new Field("ss_esn", 3, 134, 1.0, 0.0, "", false, Profile.Type.UINT32));
        g.addField(new Field("db_esn", 4, 134, 1.0, 0.0, "", false, Profile.Type.UINT32));
        g.addField(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }

    public wa_2(Mesg message) {
        super(message);
    }

}
