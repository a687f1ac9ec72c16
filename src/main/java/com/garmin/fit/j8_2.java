/*
 * Declares message 254, pages_map, as a static template g with an indexed one-byte map and a
 * default_to_last flag, and builds instances from a Mesg.
 */
package com.garmin.fit;

public class j8_2 extends Mesg {
    public static final Mesg g = new Mesg("pages_map", 254);
    static {
        g.addField(new Field("message_index", 254, 132, 1.0d, 0.0d, "", false, Profile.Type.MESSAGE_INDEX));
        // map is one unsigned byte at scale 1 and is read raw.
        g.addField(new Field("map", 0, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("default_to_last", 1, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public j8_2(Mesg input) {
        super(input);
    }
}
