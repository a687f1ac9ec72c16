/*
 * Builds the shared template g for daily_suggested_workout_settings, global number 341, at class
 * load: a BOOL enabled flag, a DATE_TIME for the last completed workout, running and cycling
 * target types, then checksum and pad. The constructor only forwards msg to Mesg's copy
 * constructor.
 */
package com.garmin.fit;

public class y1_2 extends Mesg {
    public static final Mesg g;

    public y1_2(Mesg msg) {
        super(msg);
    }

    static {
        g = new Mesg("daily_suggested_workout_settings", 341);
        g.g(new Field("enabled", 0, 0, 1.0, 0.0, "", false, Profile.Type.BOOL));
        g.g(new Field("last_workout_completed", 1, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
        g.g(new Field("running_target_type", 2, 0, 1.0, 0.0, "", false, Profile.Type.DAILY_SUGGESTED_WORKOUT_RUNNING_TARGET_TYPE));
        g.g(new Field("cycling_target_type", 3, 0, 1.0, 0.0, "", false, Profile.Type.DAILY_SUGGESTED_WORKOUT_CYCLING_TARGET_TYPE));
        g.g(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.g(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }
}
