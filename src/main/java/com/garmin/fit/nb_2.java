/*
 * Describes message 249, strain_temp_cal_convergence, in a static template g built at class load;
 * it holds a temperature, vex and a signed offset, each at scale 1 and offset 0.
 */
package com.garmin.fit;

public class nb_2 extends Mesg {
    public static final Mesg g = new Mesg("strain_temp_cal_convergence", 249);

    static {
        g.addField(new Field("temperature", 0, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        g.addField(new Field("vex", 1, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        g.addField(new Field("offset", 2, 131, 1.0d, 0.0d, "", false, Profile.Type.SINT16));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public nb_2(Mesg message) {
        super(message);
    }
}
