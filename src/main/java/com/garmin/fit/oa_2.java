/*
 * Declares the FIT "software_image" message, number 278, as a static field template, opening with
 * the message_index field (number 254). The constructor wraps an existing generic message as this
 * type.
 */
package com.garmin.fit;

public class oa_2 extends Mesg {
    public static final Mesg g = new Mesg("software_image", 278);
    static {
        g.addField(new Field("message_index", 254, 132, 1.0d, 0.0d, "", false, Profile.Type.MESSAGE_INDEX));
        // Scale 100 means the stored integer is the value times 100. A raw 1234 decodes as version
        // 12.34.
        g.addField(new Field("version", 0, 132, 100.0d, 0.0d, "", false, Profile.Type.UINT16));
        g.addField(new Field("part_number", 1, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        g.addField(new Field("dash_number", 2, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("antfs_index", 3, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        g.addField(new Field("hwm_rgn", 4, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        // Carries a rate in bytes per second, unscaled.
        g.addField(new Field("byte_update_rate", 5, 134, 1.0d, 0.0d, "bytes/sec", false, Profile.Type.UINT32));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public oa_2(Mesg fitMessage) {
        super(fitMessage);
    }
}
