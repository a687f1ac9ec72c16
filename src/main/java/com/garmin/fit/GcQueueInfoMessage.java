/*
 * Defines message number 196, which holds two text fields for an OAuth token and secret plus a
 * flag for whether queued data exists. The field list is filled once in the static initializer and
 * is shared by every wrapped message.
 */
package com.garmin.fit;

public class GcQueueInfoMessage extends Mesg {
    public static final Mesg definition = new Mesg("gc_queue_info", 196);

    static {
        definition.addField(new Field("oauth_token", 0, 7, 1.0D, 0.0D, "", false, Profile.Type.STRING));
        definition.addField(new Field("oauth_secret", 1, 7, 1.0D, 0.0D, "", false, Profile.Type.STRING));
        definition.addField(new Field("queue_has_data", 2, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
        definition.addField(new Field("checksum", 252, 2, 1.0D, 0.0D, "", false, Profile.Type.CHECKSUM));
        definition.addField(new Field("pad", 251, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE));
    }

    public GcQueueInfoMessage(Mesg message) {
        super(message);
    }
}
