/*
 * Defines the ui_bar_graph_option template, g, where each entry carries its own message_index, a
 * group number, a text label and a 32-bit value. Decoded messages are wrapped through the Mesg
 * constructor.
 */
package com.garmin.fit;

/**
 * Fields for ui_bar_graph_option message
 */
public class wc_2 extends Mesg {

    public static final Mesg g;
    static {
        g = new Mesg("ui_bar_graph_option", 77);
        g.addField(new Field("message_index", 254, 132, 1.0, 0.0, "", false, Profile.Type.MESSAGE_INDEX));
        g.addField(new Field("group", 0, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));
        g.addField(new Field("text", 1, 7, 1.0, 0.0, "", false, Profile.Type.STRING));
        // value is unscaled, so a raw 4000 reads as 4000.
        g.addField(new Field("value", 2, 134, 1.0, 0.0, "", false, Profile.Type.UINT32));
        g.addField(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }

    public wc_2(Mesg message) {
        super(message);
    }

}
