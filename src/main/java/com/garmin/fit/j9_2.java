/*
 * Declares message 71, routing_profile, as a static template g of routing, guidance, avoidance and
 * recalculation choices, and builds instances from a Mesg.
 */
package com.garmin.fit;

public class j9_2 extends Mesg {
    public static final Mesg g = new Mesg("routing_profile", 71);
    static {
        g.addField(new Field("message_index", 254, 132, 1.0d, 0.0d, "", false, Profile.Type.MESSAGE_INDEX));
        // Most of these choices are one-byte enum or bool fields with type code 0 and scale 1,
        // stored raw.
        g.addField(new Field("mode", 0, 0, 1.0d, 0.0d, "", false, Profile.Type.ROUTING_MODE));
        g.addField(new Field("guidance_mode", 1, 0, 1.0d, 0.0d, "", false, Profile.Type.GUIDANCE_MODE));
        g.addField(new Field("lock_on_road", 2, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        // avoidance instead uses the 16-bit unsigned code 132 with profile type ROUTING_AVOIDANCE,
        // so it holds a wider value than the one-byte choices.
        g.addField(new Field("avoidance", 3, 132, 1.0d, 0.0d, "", false, Profile.Type.ROUTING_AVOIDANCE));
        g.addField(new Field("recalculate_mode", 4, 0, 1.0d, 0.0d, "", false, Profile.Type.RECALCULATE_MODE));
        g.addField(new Field("course_navigation_enabled", 5, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        g.addField(new Field("turn_guidance_popup", 6, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        g.addField(new Field("course_recalculate_mode", 7, 0, 1.0d, 0.0d, "", false, Profile.Type.COURSE_RECALCULATE_MODE));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    /**
     * Builds this message type from a Mesg through Mesg's constructor.
     */
    public j9_2(Mesg input) {
        super(input);
    }
}
