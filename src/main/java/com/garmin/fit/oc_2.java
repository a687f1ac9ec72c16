/*
 * Declares the FIT "true_up" message, number 198, as a static template of daily totals keyed by
 * message_index and timestamp. Numbered fields run 0 to 28 without gaps. Fields are matched by
 * number, not by list position, so a new field needs an unused number. The constructor wraps an
 * existing generic message as this type.
 */
package com.garmin.fit;

public class oc_2 extends Mesg {
    public static final Mesg g = new Mesg("true_up", 198);
    static {
        g.addField(new Field("message_index", 254, 132, 1.0d, 0.0d, "", false, Profile.Type.MESSAGE_INDEX));
        g.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "s", false, Profile.Type.DATE_TIME));
        g.addField(new Field("snapshot_time", 0, 134, 1.0d, 0.0d, "s", false, Profile.Type.DATE_TIME));
        g.addField(new Field("calories", 1, 132, 1.0d, 0.0d, "kcal", false, Profile.Type.UINT16));
        // Distance uses scale 100, so a raw 152345 decodes as 1523.45 m.
        g.addField(new Field("distance", 2, 134, 100.0d, 0.0d, "m", false, Profile.Type.UINT32));
        g.addField(new Field("steps", 3, 134, 1.0d, 0.0d, "steps", false, Profile.Type.UINT32));
        g.addField(new Field("active_calories", 4, 132, 1.0d, 0.0d, "kcal", false, Profile.Type.UINT16));
        g.addField(new Field("calories_in", 5, 132, 1.0d, 0.0d, "kcal", false, Profile.Type.UINT16));
        // Ascent and descent use scale 1000, so a raw 12500 decodes as 12.5 m. That is finer than
        // distance's centimetres.
        g.addField(new Field("ascent", 6, 134, 1000.0d, 0.0d, "m", false, Profile.Type.UINT32));
        g.addField(new Field("descent", 7, 134, 1000.0d, 0.0d, "m", false, Profile.Type.UINT32));
        g.addField(new Field("moderate_activity_minutes", 8, 132, 1.0d, 0.0d, "minutes", false, Profile.Type.UINT16));
        g.addField(new Field("vigorous_activity_minutes", 9, 132, 1.0d, 0.0d, "minutes", false, Profile.Type.UINT16));
        g.addField(new Field("bmr_calories", 10, 132, 1.0d, 0.0d, "kcal", false, Profile.Type.UINT16));
        // Unlike snapshot_time, this timestamp carries no "s" unit, so the two are not
        // interchangeable labels.
        g.addField(new Field("local_snapshot_time", 11, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        g.addField(new Field("moderate_weekly_activity_minutes", 12, 132, 1.0d, 0.0d, "minutes", false, Profile.Type.UINT16));
        g.addField(new Field("vigorous_weekly_activity_minutes", 13, 132, 1.0d, 0.0d, "minutes", false, Profile.Type.UINT16));
        g.addField(new Field("current_day_resting_heart_rate_timestamp", 14, 134, 1.0d, 0.0d, "s", false, Profile.Type.DATE_TIME));
        g.addField(new Field("resting_heart_rate", 15, 2, 1.0d, 0.0d, "bpm", false, Profile.Type.UINT8));
        g.addField(new Field("current_day_resting_heart_rate", 16, 2, 1.0d, 0.0d, "bpm", false, Profile.Type.UINT8));
        // BOOL goal flags sit beside UINT16 streak counters. A streak can reach 65535 days before
        // it no longer fits.
        g.addField(new Field("daily_step_goal_achieved", 17, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        g.addField(new Field("daily_floors_climbed_goal_achieved", 18, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        g.addField(new Field("current_daily_step_goal_streak", 19, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        g.addField(new Field("current_daily_floors_climbed_streak", 20, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        // The body battery values are unscaled UINT8 fields, limited to 0..255.
        g.addField(new Field("body_battery", 21, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("body_battery_charged", 22, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("body_battery_drained", 23, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("body_battery_max", 24, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("body_battery_start", 25, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("pushes", 26, 134, 1.0d, 0.0d, "", false, Profile.Type.UINT32));
        g.addField(new Field("current_daily_pushes_goal_streak", 27, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        g.addField(new Field("daily_pushes_goal_achieved", 28, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        // Every template here ends with checksum (field 252) and pad (field 251), registered after
        // the data fields.
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public oc_2(Mesg fitMessage) {
        super(fitMessage);
    }
}
