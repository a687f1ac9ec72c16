package com.garmin.fit;

public class y1_2 extends x6_2 {
    public static final x6_2 g;

    public y1_2(x6_2 msg) {
        super(msg);
    }

    static {
        // Template for "daily_suggested_workout_settings", global number 341. Each target type
        // uses its own Profile.Type enumeration.
        g = new x6_2("daily_suggested_workout_settings", 341);
        g.g(new v3_2("enabled", 0, 0, 1.0, 0.0, "", false, Profile.Type.BOOL));
        g.g(new v3_2("last_workout_completed", 1, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
        g.g(new v3_2("running_target_type", 2, 0, 1.0, 0.0, "", false, Profile.Type.DAILY_SUGGESTED_WORKOUT_RUNNING_TARGET_TYPE));
        g.g(new v3_2("cycling_target_type", 3, 0, 1.0, 0.0, "", false, Profile.Type.DAILY_SUGGESTED_WORKOUT_CYCLING_TARGET_TYPE));
        g.g(new v3_2("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.g(new v3_2("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }
}
