/*
 * Builds the shared template for message 48: a timestamp plus one enum event type read through the
 * HRM_EVENT_TYPE profile type. The constructor wraps an already decoded message.
 */
package com.garmin.fit;

public class k5_2 extends Mesg {
    public static final Mesg g = new Mesg("hrm_event", 48);

    static {
        g.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        g.addField(new Field("type", 0, 0, 1.0d, 0.0d, "", false, Profile.Type.HRM_EVENT_TYPE));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public k5_2(Mesg copy) {
        super(copy);
    }
}
