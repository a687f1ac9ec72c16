/*
 * Declares message 152, metronome_settings, as a static template g of an on/off flag, cadence,
 * frequency and alert tone, and builds instances from a Mesg.
 */
package com.garmin.fit;

public class j7_2 extends Mesg {
    public static final Mesg g = new Mesg("metronome_settings", 152);
    static {
        g.addField(new Field("message_index", 254, 132, 1.0d, 0.0d, "", false, Profile.Type.MESSAGE_INDEX));
        g.addField(new Field("enabled", 0, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        // cadence and frequency are single unsigned bytes with scale 1 and no units, so raw values
        // read unchanged, up to 255.
        g.addField(new Field("cadence", 1, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("frequency", 2, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("alerts", 3, 0, 1.0d, 0.0d, "", false, Profile.Type.TONE));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public j7_2(Mesg input) {
        super(input);
    }
}
