/*
 * Declares the FIT "bikelight_button_settings" message, number 180: five independent BOOL flags,
 * one per light mode, then checksum and pad. The constructor wraps a generic message.
 */
package com.garmin.fit;

public class p0_2 extends Mesg {
    public static final Mesg g = new Mesg("bikelight_button_settings", 180);
    static {
        // The flags are separate fields, so several modes can be set true at once.
        g.addField(new Field("overdrive", 0, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        g.addField(new Field("high", 1, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        g.addField(new Field("medium", 2, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        g.addField(new Field("low", 3, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        g.addField(new Field("flashing", 4, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public p0_2(Mesg fitMessage) {
        super(fitMessage);
    }
}
