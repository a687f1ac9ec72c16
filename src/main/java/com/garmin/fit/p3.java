/*
 * Declares the FIT "fbt_lha_daily_data" message, number 384, as a static template of daily heart
 * rate, stress and sleep figures. Sleep start and end each come as a UTC time plus a separate
 * signed minute offset. The constructor wraps an existing generic message as this type.
 */
package com.garmin.fit;

public class p3 extends Mesg {
    public static final Mesg g = new Mesg("fbt_lha_daily_data", 384);
    static {
        g.addField(new Field("message_index", 254, 132, 1.0d, 0.0d, "", false, Profile.Type.MESSAGE_INDEX));
        g.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        g.addField(new Field("minimal_hr_daily_estimate", 0, 2, 1.0d, 0.0d, "bpm", false, Profile.Type.UINT8));
        // Reliability is an unscaled UINT8 percent, so 0..255 fits but only whole values.
        g.addField(new Field("minimal_hr_daily_estimate_reliability", 1, 2, 1.0d, 0.0d, "%", false, Profile.Type.UINT8));
        g.addField(new Field("sleep_score", 2, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("awake_duration", 3, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        g.addField(new Field("relax_stress_intensity_average_awake", 4, 1, 1.0d, 0.0d, "", false, Profile.Type.SINT8));
        // Scale 65536 makes these SINT32 fields fixed point with 16 fractional bits. A raw 98304
        // decodes as 1.5.
        g.addField(new Field("state_recovery_duration_awake", 5, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("state_stress_duration_awake", 6, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("rmssd_average_sleep", 7, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        // LOCAL_DATE_TIME, unlike the DATE_TIME fields around it, marks this timestamp as local
        // time.
        g.addField(new Field("local_timestamp", 8, 134, 1.0d, 0.0d, "", false, Profile.Type.LOCAL_DATE_TIME));
        g.addField(new Field("sleep_begin_time_utc", 9, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        // The offset is in signed minutes, so -300 places the local sleep start five hours behind
        // the UTC time in field 9.
        g.addField(new Field("sleep_begin_time_timezone_offset", 10, 131, 1.0d, 0.0d, "minutes", false, Profile.Type.SINT16));
        g.addField(new Field("sleep_end_time_utc", 11, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        g.addField(new Field("sleep_end_time_timezone_offset", 12, 131, 1.0d, 0.0d, "minutes", false, Profile.Type.SINT16));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public p3(Mesg fitMessage) {
        super(fitMessage);
    }
}
