/*
 * Defines the shared template g for ui_comment, global number 75: message_index, a STRING text
 * field, checksum and pad, built once statically. The constructor forwards msg to Mesg.
 */
package com.garmin.fit;

public class xc_2 extends Mesg {
    public static final Mesg g;

    public xc_2(Mesg msg) {
        super(msg);
    }

    static {
        g = new Mesg("ui_comment", 75);
        g.g(new Field("message_index", 254, 132, 1.0, 0.0, "", false, Profile.Type.MESSAGE_INDEX));
        g.g(new Field("text", 0, 7, 1.0, 0.0, "", false, Profile.Type.STRING));
        g.g(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.g(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }
}
