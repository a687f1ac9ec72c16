/*
 * Builds the shared template for message 275: a timestamp in seconds and a single enum level read
 * through the SLEEP_LEVEL profile type. The constructor wraps an already decoded message.
 */
package com.garmin.fit;

public class ka_2 extends Mesg {
    public static final Mesg g = new Mesg("sleep_level", 275);

    static {
        g.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "s", false, Profile.Type.DATE_TIME));
        g.addField(new Field("sleep_level", 0, 0, 1.0d, 0.0d, "", false, Profile.Type.SLEEP_LEVEL));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public ka_2(Mesg copy) {
        super(copy);
    }
}
