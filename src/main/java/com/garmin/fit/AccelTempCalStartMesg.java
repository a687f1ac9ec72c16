/*
 * Builds the shared template for message 250, which holds two unsigned 16-bit fields followed by
 * checksum and pad entries. The static block fills the template once, when the class loads. The
 * constructor hands an existing Mesg to the parent constructor.
 */
package com.garmin.fit;

public class AccelTempCalStartMesg extends Mesg {
    public static final Mesg ACCEL_TEMP_CAL_START = new Mesg("accel_temp_cal_start", 250);

    public AccelTempCalStartMesg(Mesg mesg) {
        super(mesg);
    }

    static {
        ACCEL_TEMP_CAL_START.addField(new Field("temp_start_offset", 0, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        ACCEL_TEMP_CAL_START.addField(new Field("num_points", 1, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        ACCEL_TEMP_CAL_START.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        ACCEL_TEMP_CAL_START.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }
}
