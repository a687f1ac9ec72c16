/*
 * Declares message 111, vector_command, whose only data field is an id of profile type
 * VECTOR_COMMAND beside checksum and pad, and builds instances from a Mesg.
 */
package com.garmin.fit;

public class id_2 extends Mesg {
    public static final Mesg g = new Mesg("vector_command", 111);
    static {
        g.addField(new Field("id", 0, 0, 1.0d, 0.0d, "", false, Profile.Type.VECTOR_COMMAND));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public id_2(Mesg input) {
        super(input);
    }
}
