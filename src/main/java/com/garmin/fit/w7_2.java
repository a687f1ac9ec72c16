/*
 * Registers the nav_alert_settings template, g, with distance, time, an enabled flag and an alert
 * type. Decoded messages of this kind are wrapped through the Mesg constructor.
 */
package com.garmin.fit;

/**
 * Fields for nav_alert_settings message.
 */
public class w7_2 extends Mesg {

    public static final Mesg g;
    static {
        g = new Mesg("nav_alert_settings", 231);
        // distance is a float with no unit string and scale 1.0, so its stored value is read as it
        // is.
        g.addField(new Field("distance", 0, 136, 1.0, 0.0, "", false, Profile.Type.FLOAT32));
        g.addField(new Field("time", 1, 133, 1.0, 0.0, "", false, Profile.Type.SINT32));
        g.addField(new Field("enabled", 2, 0, 1.0, 0.0, "", false, Profile.Type.BOOL));
        g.addField(new Field("alert_type", 3, 0, 1.0, 0.0, "", false, Profile.Type.NAV_ALERT_TYPE));
        g.addField(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }

    public w7_2(Mesg message) {
        super(message);
    }

}
