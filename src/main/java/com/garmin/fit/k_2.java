/*
 * Builds the shared template for message 83. It holds only an unsigned 16-bit logging interval in
 * minutes, plus the checksum and pad fields.
 */
package com.garmin.fit;

public class k_2 extends Mesg {
    public static final Mesg g = new Mesg("activity_monitor_profile", 83);

    static {
        g.addField(new Field("logging_interval", 0, 132, 1.0d, 0.0d, "mins", false, Profile.Type.UINT16));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public k_2(Mesg copy) {
        super(copy);
    }
}
