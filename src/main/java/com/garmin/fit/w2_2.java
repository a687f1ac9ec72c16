/*
 * Builds the static dog_containment template, g, holding a timestamp, one event field typed by
 * DOG_CONTAINMENT_EVENT, and checksum and pad entries. The constructor wraps an already decoded
 * message.
 */
package com.garmin.fit;

/**
 * Fields for dog_containment message.
 */
public class w2_2 extends Mesg {

    public static final Mesg g;
    static {
        g = new Mesg("dog_containment", 253);
        g.addField(new Field("timestamp", 253, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
        g.addField(new Field("dog_containment_event", 0, 0, 1.0, 0.0, "", false, Profile.Type.DOG_CONTAINMENT_EVENT));
        g.addField(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }

    public w2_2(Mesg message) {
        super(message);
    }

}
