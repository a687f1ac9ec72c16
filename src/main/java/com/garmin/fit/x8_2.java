/*
 * Builds the shared template g once in the static initializer: race_predictions_run, global number
 * 339, with four race-time fields, all with unit "s". The constructor only hands msg to Mesg's
 * copy constructor.
 */
package com.garmin.fit;

public class x8_2 extends Mesg {
    public static final Mesg g;

    public x8_2(Mesg msg) {
        super(msg);
    }

    static {
        g = new Mesg("race_predictions_run", 339);
        g.g(new Field("timestamp", 253, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
        g.g(new Field("local_timestamp", 0, 134, 1.0, 0.0, "s", false, Profile.Type.LOCAL_DATE_TIME));
        g.g(new Field("race_time_5k", 1, 132, 1.0, 0.0, "s", false, Profile.Type.UINT16));
        g.g(new Field("race_time_10k", 2, 132, 1.0, 0.0, "s", false, Profile.Type.UINT16));
        g.g(new Field("race_time_half", 3, 132, 1.0, 0.0, "s", false, Profile.Type.UINT16));
        g.g(new Field("race_time_marathon", 4, 132, 1.0, 0.0, "s", false, Profile.Type.UINT16));
        // Checksum and pad are added last, as in the other templates here.
        g.g(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.g(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }
}
