/*
 * Declares the FIT "strain_temp_cal_offset" message, number 248: a signed offset and a bin status,
 * then the checksum and pad fields. The constructor wraps a generic message.
 */
package com.garmin.fit;

public class ob_2 extends Mesg {
    public static final Mesg g = new Mesg("strain_temp_cal_offset", 248);
    static {
        g.addField(new Field("offset", 0, 131, 1.0d, 0.0d, "", false, Profile.Type.SINT16));
        g.addField(new Field("bin_filled", 1, 2, 1.0d, 0.0d, "", false, Profile.Type.TEMP_CAL_BIN_STATUS));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public ob_2(Mesg fitMessage) {
        super(fitMessage);
    }
}
