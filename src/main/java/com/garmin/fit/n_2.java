/*
 * Describes message 355, algorithm_profile, with the algorithm's type, where it runs and its
 * software version, in a static template g built at class load.
 */
package com.garmin.fit;

public class n_2 extends Mesg {
    public static final Mesg g = new Mesg("algorithm_profile", 355);

    static {
        g.addField(new Field("algorithm_type", 0, 132, 1.0d, 0.0d, "", false, Profile.Type.ALGORITHM_TYPE));
        g.addField(new Field("algorithm_runs_on", 1, 132, 1.0d, 0.0d, "", false, Profile.Type.ALGORITHM_RUNS_ON));
        // Scaled by 100, so a raw 250 reads as version 2.5.
        g.addField(new Field("software_version", 2, 132, 100.0d, 0.0d, "", false, Profile.Type.UINT16));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public n_2(Mesg message) {
        super(message);
    }
}
