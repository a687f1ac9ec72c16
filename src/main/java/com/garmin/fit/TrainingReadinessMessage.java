/*
 * Defines message number 369, a readiness score with its level, short and long feedback, and a set
 * of contributing factors. Six factors come as a pair of fields, a UINT8 percent and a feedback
 * value, numbered 5 to 17, with the recovery time itself at 7. Beside these sit the sleep score,
 * load values, a validity flag, an input context and a local timestamp. Fields are registered once
 * in the static initializer, and the constructor views a decoded Mesg through this shared list.
 */
package com.garmin.fit;

public class TrainingReadinessMessage extends Mesg {
    public static final Mesg definition = new Mesg("training_readiness", 369);

    static {
        definition.addField(new Field("timestamp", 253, 134, 1.0D, 0.0D, "", false, Profile.Type.DATE_TIME));
        definition.addField(new Field("score", 0, 2, 1.0D, 0.0D, "", false, Profile.Type.UINT8));
        definition.addField(new Field("level", 1, 0, 1.0D, 0.0D, "", false, Profile.Type.LHA_TRAINING_READINESS_LEVEL));
        definition.addField(new Field("feedback_short", 2, 0, 1.0D, 0.0D, "", false, Profile.Type.LHA_TRAINING_READINESS_FEEDBACK_SHORT));
        definition.addField(new Field("feedback_long", 3, 0, 1.0D, 0.0D, "", false, Profile.Type.LHA_TRAINING_READINESS_FEEDBACK_LONG));
        definition.addField(new Field("sleep_score", 4, 2, 1.0D, 0.0D, "", false, Profile.Type.UINT8));
        definition.addField(new Field("sleep_score_factor_percent", 5, 2, 1.0D, 0.0D, "%", false, Profile.Type.UINT8));
        definition.addField(new Field("sleep_score_factor_feedback", 6, 0, 1.0D, 0.0D, "", false, Profile.Type.LHA_TRAINING_READINESS_FACTOR_FEEDBACK));
        // Recovery time sits at field number 7, between the sleep score factor pair and its own
        // factor pair. It is a UINT16 in minutes.
        definition.addField(new Field("recovery_time", 7, 132, 1.0D, 0.0D, "min", false, Profile.Type.UINT16));
        definition.addField(new Field("recovery_time_factor_percent", 8, 2, 1.0D, 0.0D, "%", false, Profile.Type.UINT8));
        definition.addField(new Field("recovery_time_factor_feedback", 9, 0, 1.0D, 0.0D, "", false, Profile.Type.LHA_TRAINING_READINESS_FACTOR_FEEDBACK));
        definition.addField(new Field("acwr_factor_percent", 10, 2, 1.0D, 0.0D, "%", false, Profile.Type.UINT8));
        definition.addField(new Field("acwr_factor_feedback", 11, 0, 1.0D, 0.0D, "", false, Profile.Type.LHA_TRAINING_READINESS_FACTOR_FEEDBACK));
        definition.addField(new Field("stress_history_factor_percent", 12, 2, 1.0D, 0.0D, "%", false, Profile.Type.UINT8));
        definition.addField(new Field("stress_history_factor_feedback", 13, 0, 1.0D, 0.0D, "", false, Profile.Type.LHA_TRAINING_READINESS_FACTOR_FEEDBACK));
        definition.addField(new Field("hrv_factor_percent", 14, 2, 1.0D, 0.0D, "%", false, Profile.Type.UINT8));
        definition.addField(new Field("hrv_factor_feedback", 15, 0, 1.0D, 0.0D, "", false, Profile.Type.LHA_TRAINING_READINESS_FACTOR_FEEDBACK));
        definition.addField(new Field("sleep_history_factor_percent", 16, 2, 1.0D, 0.0D, "%", false, Profile.Type.UINT8));
        definition.addField(new Field("sleep_history_factor_feedback", 17, 0, 1.0D, 0.0D, "", false, Profile.Type.LHA_TRAINING_READINESS_FACTOR_FEEDBACK));
        definition.addField(new Field("valid_sleep", 18, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
        definition.addField(new Field("input_context", 19, 0, 1.0D, 0.0D, "", false, Profile.Type.LHA_INPUT_CONTEXT));
        // Unlike field 253, which is a DATE_TIME, this local timestamp uses LOCAL_DATE_TIME and
        // carries the unit s.
        definition.addField(new Field("local_timestamp", 20, 134, 1.0D, 0.0D, "s", false, Profile.Type.LOCAL_DATE_TIME));
        // A scale of 128 means a raw 6400 reads as 50 ms.
        definition.addField(new Field("hrv_weekly_average", 21, 132, 128.0D, 0.0D, "ms", false, Profile.Type.UINT16));
        definition.addField(new Field("acute_load", 22, 132, 1.0D, 0.0D, "", false, Profile.Type.UINT16));
        // The optimal upper and lower limits are kept as unscaled UINT16 values, with the upper
        // limit at 23 before the lower limit at 24.
        definition.addField(new Field("acwr_optimal_upper_limit", 23, 132, 1.0D, 0.0D, "", false, Profile.Type.UINT16));
        definition.addField(new Field("acwr_optimal_lower_limit", 24, 132, 1.0D, 0.0D, "", false, Profile.Type.UINT16));
        definition.addField(new Field("checksum", 252, 2, 1.0D, 0.0D, "", false, Profile.Type.CHECKSUM));
        definition.addField(new Field("pad", 251, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE));
    }

    public TrainingReadinessMessage(Mesg message) {
        super(message);
    }
}
