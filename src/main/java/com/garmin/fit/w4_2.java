/*
 * Sets up the gnss_sat_data_fit template, g, at load time. It holds a timestamp followed by six
 * one-byte count fields, each with the unit string bf, then checksum and pad. The constructor
 * passes a decoded message to Mesg.
 */
package com.garmin.fit;

/**
 * Fields for gnss_sat_data_fit message
 */
public class w4_2 extends Mesg {

    public static final Mesg g;
    static {
        g = new Mesg("gnss_sat_data_fit", 325);
        g.addField(new Field("timestamp", 253, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
        // Scale 1.0 and offset 0.0 leave these counts as stored, so a raw 12 reads as 12.
        g.addField(new Field("num_used_tracked", 0, 2, 1.0, 0.0, "bf", false, Profile.Type.UINT8));
        g.addField(new Field("num_lbe_cpe", 1, 2, 1.0, 0.0, "bf", false, Profile.Type.UINT8));
        g.addField(new Field("num_ape_hdop", 2, 2, 1.0, 0.0, "bf", false, Profile.Type.UINT8));
        g.addField(new Field("num_cno_low_mid", 3, 2, 1.0, 0.0, "bf", false, Profile.Type.UINT8));
        g.addField(new Field("num_cno_high_elev_low", 4, 2, 1.0, 0.0, "bf", false, Profile.Type.UINT8));
        g.addField(new Field("num_elev_mid_high", 5, 2, 1.0, 0.0, "bf", false, Profile.Type.UINT8));
        g.addField(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }

    public w4_2(Mesg message) {
        super(message);
    }

}
