/*
 * Describes message 331, personal_rep_record, in a static template g that is set up once when the
 * class loads.
 */
package com.garmin.fit;

public class n8_2 extends Mesg {
    public static final Mesg g = new Mesg("personal_rep_record", 331);

    static {
        g.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "", false, Profile.Type.UINT32));
        // Scale 100 means the stored integer is divided by 100, so a raw 12345 reads as 123.45 kg.
        g.addField(new Field("max", 1, 132, 100.0d, 0.0d, "kg", false, Profile.Type.UINT16));
        g.addField(new Field("exercise", 2, 2, 1.0d, 0.0d, "", false, Profile.Type.PR_REP_EXERCISE));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public n8_2(Mesg message) {
        super(message);
    }
}
