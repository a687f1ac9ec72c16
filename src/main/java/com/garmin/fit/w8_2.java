/*
 * Builds the prr_event template, g, which pairs a timestamp with a maximum weight and an exercise
 * value.
 */
package com.garmin.fit;

/**
 * Fields for prr_event message.
 */
public class w8_2 extends Mesg {

    public static final Mesg g;
    static {
        g = new Mesg("prr_event", 332);
        g.addField(new Field("timestamp", 253, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
        // Scale 100 with unit kg gives two decimal places, so a raw 12550 reads as 125.5 kg.
        g.addField(new Field("max", 1, 132, 100.0, 0.0, "kg", false, Profile.Type.UINT16));
        g.addField(new Field("exercise", 2, 2, 1.0, 0.0, "", false, Profile.Type.PR_REP_EXERCISE));
        g.addField(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }

    public w8_2(Mesg message) {
        super(message);
    }

}
