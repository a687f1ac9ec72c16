/*
 * Builds the shared template for message 360: an on/off flag, a mode and three minute-based
 * limits, followed by the checksum and pad entries that close each template here. The static block
 * fills it once at class load, and the constructor passes an existing Mesg up to Mesg.
 */
package com.garmin.fit;

public class BbpConfigMesg extends Mesg {
    public static final Mesg BBP_CONFIG = new Mesg("bbp_config", 360);

    public BbpConfigMesg(Mesg mesg) {
        super(mesg);
    }

    static {
        BBP_CONFIG.addField(new Field("enabled", 0, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        BBP_CONFIG.addField(new Field("mode", 1, 2, 1.0d, 0.0d, "", false, Profile.Type.BBP_MODE));
        // All three limits use scale 1 and offset 0, so a raw value of 45 reads directly as 45
        // minutes.
        BBP_CONFIG.addField(new Field("max_time_to_break", 2, 132, 1.0d, 0.0d, "minutes", false, Profile.Type.UINT16));
        BBP_CONFIG.addField(new Field("min_break_duration", 3, 132, 1.0d, 0.0d, "minutes", false, Profile.Type.UINT16));
        BBP_CONFIG.addField(new Field("max_daily_drive", 4, 132, 1.0d, 0.0d, "minutes", false, Profile.Type.UINT16));
        BBP_CONFIG.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        BBP_CONFIG.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }
}
