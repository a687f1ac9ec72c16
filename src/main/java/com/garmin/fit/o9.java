/*
 * Describes the FIT "schedule_result" message, number 267, as a static template of five fields.
 * The constructor re-types an existing generic message through the parent constructor.
 */
package com.garmin.fit;

public class o9 extends Mesg {
    public static final Mesg g = new Mesg("schedule_result", 267);
    static {
        g.addField(new Field("activity_id", 0, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        g.addField(new Field("grade", 1, 1, 1.0d, 0.0d, "", false, Profile.Type.SINT8));
        // Typed MESSAGE_INDEX, so it holds the index of another message, not a plain count.
        g.addField(new Field("training_plan_index", 2, 132, 1.0d, 0.0d, "", false, Profile.Type.MESSAGE_INDEX));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public o9(Mesg fitMessage) {
        super(fitMessage);
    }
}
