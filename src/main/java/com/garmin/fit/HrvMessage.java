/*
 * Defines message number 78, which has a single time field in seconds. Its scale of 1000 means a
 * raw 850 reads as 0.85 s.
 */
package com.garmin.fit;

public class HrvMessage extends Mesg {
    public static final Mesg definition = new Mesg("hrv", 78);

    static {
        definition.addField(new Field("time", 0, 132, 1000.0D, 0.0D, "s", false, Profile.Type.UINT16));
        definition.addField(new Field("checksum", 252, 2, 1.0D, 0.0D, "", false, Profile.Type.CHECKSUM));
        definition.addField(new Field("pad", 251, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE));
    }

    public HrvMessage(Mesg message) {
        super(message);
    }
}
