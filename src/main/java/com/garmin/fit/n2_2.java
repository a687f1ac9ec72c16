/*
 * Describes message 263, device_field_map, as one shared template g that the static block fills
 * once on class load; the constructor turns an already decoded generic Mesg into this type.
 */
package com.garmin.fit;

public class n2_2 extends Mesg {
    public static final Mesg g = new Mesg("device_field_map", 263);

    static {
        g.addField(new Field("map_mesg_num", 0, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        g.addField(new Field("field_num", 1, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("device_index", 2, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        g.addField(new Field("developer_index", 3, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    /**
     * Hands the given message to Mesg's constructor unchanged.
     */
    public n2_2(Mesg message) {
        super(message);
    }
}
