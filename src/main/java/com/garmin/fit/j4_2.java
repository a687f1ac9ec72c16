/*
 * Declares message 79, firstbeat_profile, as a static template g of a person's profile inputs and
 * derived fitness readings, and builds typed instances from a Mesg. Many values are stored as
 * scaled integers, so the raw value is divided by the field's scale to give the stated units.
 */
package com.garmin.fit;

public class j4_2 extends Mesg {
    public static final Mesg g = new Mesg("firstbeat_profile", 79);
    static {
        g.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        // max_met is a 16-bit unsigned raw at scale 1024, so raw 40960 reads as 40.0, and the top
        // raw 65535 stays under 64.
        g.addField(new Field("max_met", 0, 132, 1024.0d, 0.0d, "", false, Profile.Type.UINT16));
        g.addField(new Field("age", 1, 2, 1.0d, 0.0d, "years", false, Profile.Type.UINT8));
        // height fits in one unsigned byte at scale 100: raw 180 is 1.80 m, and raw 255 caps it at
        // 2.55 m. weight at scale 10 turns raw 725 into 72.5 kg.
        g.addField(new Field("height", 2, 2, 100.0d, 0.0d, "m", false, Profile.Type.UINT8));
        g.addField(new Field("weight", 3, 132, 10.0d, 0.0d, "kg", false, Profile.Type.UINT16));
        g.addField(new Field("gender", 4, 0, 1.0d, 0.0d, "", false, Profile.Type.GENDER));
        g.addField(new Field("activity_class", 5, 0, 1.0d, 0.0d, "", false, Profile.Type.ACTIVITY_CLASS));
        g.addField(new Field("max_hr", 6, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("fb_status", 7, 1, 1.0d, 0.0d, "", false, Profile.Type.SINT8));
        g.addField(new Field("resource_recovery", 8, 132, 1.0d, 0.0d, "minutes", false, Profile.Type.UINT16));
        g.addField(new Field("monthly_load", 9, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        g.addField(new Field("minimal_hr", 10, 2, 1.0d, 0.0d, "bpm", false, Profile.Type.UINT8));
        g.addField(new Field("anaerobic_threshold_bpm", 11, 132, 1.0d, 0.0d, "bpm", false, Profile.Type.UINT16));
        g.addField(new Field("anaerobic_threshold_watts", 12, 132, 1.0d, 0.0d, "watts", false, Profile.Type.UINT16));
        // Scale 10 keeps one decimal, so raw 125 reads as 12.5 km/h.
        g.addField(new Field("anaerobic_threshold_kmh", 13, 132, 10.0d, 0.0d, "km/h", false, Profile.Type.UINT16));
        g.addField(new Field("max_body_status", 14, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("stress_balance", 15, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("date_id", 16, 134, 1.0d, 0.0d, "", false, Profile.Type.UINT32));
        // These signed 32-bit fields use scale 65536, a 16.16 fixed-point layout: raw 3276800
        // reads as 50.0 and raw -65536 as -1.0.
        g.addField(new Field("maximal_met_heat", 17, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("maximal_met_heat_alti", 18, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("maximal_met_uncorrected", 19, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("error_code", 20, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        g.addField(new Field("average_sleep_hrd", 21, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("average_sleep_mad", 22, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        // Stored as signed 16-bit minutes, so offsets on either side of zero fit, and raw -300
        // reads as -300 minutes.
        g.addField(new Field("time_zone_offset", 23, 131, 1.0d, 0.0d, "minutes", false, Profile.Type.SINT16));
        g.addField(new Field("anaerobic_work_capacity", 24, 2, 1.0d, 0.0d, "percent", false, Profile.Type.UINT8));
        g.addField(new Field("wake_time", 25, 134, 1.0d, 0.0d, "", false, Profile.Type.LOCALTIME_INTO_DAY));
        g.addField(new Field("sleep_time", 26, 134, 1.0d, 0.0d, "", false, Profile.Type.LOCALTIME_INTO_DAY));
        g.addField(new Field("running_anaerobic_work_capacity", 27, 2, 1.0d, 0.0d, "kcal", false, Profile.Type.UINT8));
        g.addField(new Field("cycling_anaerobic_work_capacity", 28, 2, 1.0d, 0.0d, "kcal", false, Profile.Type.UINT8));
        // Distances at scale 100 keep centimetre steps, so raw 4200000 reads as 42000 m.
        g.addField(new Field("running_maximal_tolerable_distance", 29, 134, 100.0d, 0.0d, "m", false, Profile.Type.UINT32));
        g.addField(new Field("cycling_maximal_tolerable_distance", 30, 134, 100.0d, 0.0d, "m", false, Profile.Type.UINT32));
        g.addField(new Field("load_based_stamina_potential", 31, 2, 1.0d, 0.0d, "%", false, Profile.Type.UINT8));
        g.addField(new Field("distance_based_stamina_potential", 32, 2, 1.0d, 0.0d, "%", false, Profile.Type.UINT8));
        g.addField(new Field("recovery_time_latest", 33, 132, 1.0d, 0.0d, "minutes", false, Profile.Type.UINT16));
        // Scale 1000 keeps three decimals, so raw 250 reads as 0.25.
        g.addField(new Field("maximal_met_confidence_interval", 34, 132, 1000.0d, 0.0d, "", false, Profile.Type.UINT16));
        g.addField(new Field("maximal_met_date", 35, 134, 1.0d, 0.0d, "", false, Profile.Type.UINT32));
        g.addField(new Field("average_sleep_mad_mean_rri", 36, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("acceleration_gradient_noise_level", 37, 131, 1.0d, 0.0d, "", false, Profile.Type.SINT16));
        // checksum and pad sit at 252 and 251 beside timestamp at 253, away from the data fields
        // numbered 0 to 37.
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public j4_2(Mesg input) {
        super(input);
    }
}
