/*
 * Declares message 47, hrm_data, as a static template g of heart-beat timing samples with a
 * filtered rate, and builds instances from a Mesg.
 */
package com.garmin.fit;

public class j5_2 extends Mesg {
    public static final Mesg g = new Mesg("hrm_data", 47);
    static {
        g.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        // Beat times are 16-bit raws at scale 1024, so raw 2048 is 2.0 s, and the raw range only
        // covers 0 to just under 64 s.
        g.addField(new Field("beat_timestamp", 0, 132, 1024.0d, 0.0d, "s", false, Profile.Type.UINT16));
        g.addField(new Field("beat_count", 1, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("filtered_hr", 2, 2, 1.0d, 0.0d, "bpm", false, Profile.Type.UINT8));
        g.addField(new Field("previous_beat_timestamp", 3, 132, 1024.0d, 0.0d, "s", false, Profile.Type.UINT16));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public j5_2(Mesg input) {
        super(input);
    }
}
