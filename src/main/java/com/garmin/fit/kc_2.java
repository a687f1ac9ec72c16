/*
 * Builds the shared template for message 137, which describes a plan. It holds a name, several
 * dates, enum type, difficulty and method, counts, a goal and a creation time. Unlike the other
 * templates here, it starts with field 254, a message index, rather than with a timestamp.
 */
package com.garmin.fit;

public class kc_2 extends Mesg {
    public static final Mesg g = new Mesg("training_plan", 137);

    static {
        // Field 254 uses the MESSAGE_INDEX profile type on an unsigned 16-bit value to number
        // records of this kind.
        g.addField(new Field("message_index", 254, 132, 1.0d, 0.0d, "", false, Profile.Type.MESSAGE_INDEX));
        g.addField(new Field("name", 0, 7, 1.0d, 0.0d, "", false, Profile.Type.STRING));
        // The plan dates use LOCAL_DATE_TIME, while time_created uses DATE_TIME, so the two kinds
        // are typed differently despite sharing the unsigned 32-bit base code 134.
        g.addField(new Field("start_date", 1, 134, 1.0d, 0.0d, "", false, Profile.Type.LOCAL_DATE_TIME));
        g.addField(new Field("end_date", 2, 134, 1.0d, 0.0d, "", false, Profile.Type.LOCAL_DATE_TIME));
        g.addField(new Field("last_workout_date", 3, 134, 1.0d, 0.0d, "", false, Profile.Type.LOCAL_DATE_TIME));
        g.addField(new Field("training_plan_type", 4, 0, 1.0d, 0.0d, "", false, Profile.Type.TRAINING_PLAN_TYPE));
        g.addField(new Field("training_plan_difficulty", 5, 0, 1.0d, 0.0d, "", false, Profile.Type.TRAINING_PLAN_DIFFICULTY));
        g.addField(new Field("training_plan_method", 6, 0, 1.0d, 0.0d, "", false, Profile.Type.TRAINING_PLAN_METHOD));
        g.addField(new Field("weeks", 7, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("workout_count", 8, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("goal_description", 9, 7, 1.0d, 0.0d, "", false, Profile.Type.STRING));
        g.addField(new Field("goal_capability", 10, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("time_created", 11, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public kc_2(Mesg copy) {
        super(copy);
    }
}
