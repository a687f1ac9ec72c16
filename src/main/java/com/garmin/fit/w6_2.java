/*
 * Describes the menu_item message as the static template g and wraps decoded instances through
 * Mesg's constructor.
 */
package com.garmin.fit;

/**
 * Fields for menu item message
 */
public class w6_2 extends Mesg {
    public static final Mesg g;
    static {
        g = new Mesg("menu_item", 182);

        g.addField(new Field("message_index", 254, 132, 1.0, 0.0, "",
                false, Profile.Type.MESSAGE_INDEX));
        // message_number and field_number have scale 1.0 and offset 0.0, so their raw values read
        // back unchanged.
        g.addField(new Field("message_number", 0, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));
        g.addField(new Field("field_number", 1, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        // parent_index uses the same MESSAGE_INDEX profile type as field 254, so its values take
        // the same form as message_index.
        g.addField(new Field("parent_index", 2, 132, 1.0, 0.0, "", false, Profile.Type.MESSAGE_INDEX));
        g.addField(new Field("applicability", 3, 10, 1.0, 0.0, "", false,
                Profile.Type.FIELD_CONFIG_APPLICABILITY));
        g.addField(new Field("checksum", 252, 2, 1.0, 0.0, "", false,
                Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }

    public w6_2(Mesg message) {
        super(message);
    }
}
