/*
 * Describes message 345, software_as_medical_device_info, whose one data field is a uuid string,
 * as a static template g filled at class load.
 */
package com.garmin.fit;

public class na_2 extends Mesg {
    public static final Mesg g = new Mesg("software_as_medical_device_info", 345);

    static {
        g.addField(new Field("uuid", 0, 7, 1.0d, 0.0d, "", false, Profile.Type.STRING));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public na_2(Mesg message) {
        super(message);
    }
}
