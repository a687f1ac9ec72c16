/*
 * Builds a shared template for global message number 140, a set of training-result fields, that a
 * decoder can match incoming fields against by number and use to turn raw integers into scaled
 * values. The static block fills the template once, when the class is first loaded. Each Field
 * call passes name, field number, base type code, scale, offset, units, an accumulation flag and
 * the profile type, and the base type code lines up with the profile type, such as 2 with UINT8
 * and 133 with SINT32.
 */
package com.garmin.fit;

public class k4_2 extends Mesg {
    /**
     * Static and final, so all code shares this one template object; final only stops
     * reassignment, and any later addField would change the template for every user.
     */
    public static final Mesg g = new Mesg("firstbeat_results", 140);

    static {
        // Field 253 holds the timestamp as an unsigned 32-bit DATE_TIME with scale 1 and offset 0,
        // so the raw count is used unchanged.
        g.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        g.addField(new Field("corrected_hr", 0, 2, 1.0d, 0.0d, "bpm", false, Profile.Type.UINT8));
        g.addField(new Field("maximal_hr", 1, 2, 1.0d, 0.0d, "bpm", false, Profile.Type.UINT8));
        // Scale 65536 makes the signed 32-bit raw value fixed point with 16 fraction bits: raw
        // 196608 decodes to 196608 / 65536 = 3.0, and a negative raw value gives a negative
        // result. The other SINT32 fields below use the same scale.
        g.addField(new Field("epoc", 2, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("training_load_peak", 3, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        // Scale 10 gives one decimal place in a single unsigned byte, so raw 35 decodes to 3.5.
        g.addField(new Field("training_effect", 4, 2, 10.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("energy_expenditure", 5, 133, 65536.0d, 0.0d, "kcal/min", false, Profile.Type.SINT32));
        g.addField(new Field("cumulative_energy_expenditure", 6, 133, 65536.0d, 0.0d, "kcal", false, Profile.Type.SINT32));
        g.addField(new Field("maximal_met", 7, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("maximal_met_minutes", 8, 1, 1.0d, 0.0d, "minutes", false, Profile.Type.SINT8));
        g.addField(new Field("resource_recovery", 9, 132, 1.0d, 0.0d, "minutes", false, Profile.Type.UINT16));
        g.addField(new Field("version", 10, 132, 100.0d, 0.0d, "", false, Profile.Type.UINT16));
        // Base type code 0 marks a one-byte enum, and its value is read through the SPORT profile
        // type instead of being scaled.
        g.addField(new Field("sport", 11, 0, 1.0d, 0.0d, "", false, Profile.Type.SPORT));
        g.addField(new Field("sub_sport", 12, 0, 1.0d, 0.0d, "", false, Profile.Type.SUB_SPORT));
        g.addField(new Field("minimal_hr", 13, 2, 1.0d, 0.0d, "bpm", false, Profile.Type.UINT8));
        g.addField(new Field("anaerobic_threshold_bpm", 14, 132, 1.0d, 0.0d, "bpm", false, Profile.Type.UINT16));
        g.addField(new Field("anaerobic_threshold_watts", 15, 132, 1.0d, 0.0d, "watts", false, Profile.Type.UINT16));
        g.addField(new Field("anaerobic_threshold_kmh", 16, 132, 10.0d, 0.0d, "km/h", false, Profile.Type.UINT16));
        g.addField(new Field("daily_performance", 17, 1, 1.0d, 0.0d, "", false, Profile.Type.SINT8));
        g.addField(new Field("body_status_index", 18, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("max_body_status", 19, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("anaerobic_training_effect", 20, 2, 10.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("respiratory_rate", 21, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("aerobic_training_effect_desc_index", 22, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("anaerobic_training_effect_desc_index", 23, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("mean_mad", 24, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("stress_balance", 25, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("training_load_session", 26, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("maximal_met_heat", 27, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("maximal_met_heat_alti", 28, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("maximal_met_uncorrected", 29, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("avg_temperature", 30, 1, 1.0d, 0.0d, "C", false, Profile.Type.SINT8));
        g.addField(new Field("avg_humidity", 31, 1, 1.0d, 0.0d, "", false, Profile.Type.SINT8));
        g.addField(new Field("avg_altitude", 32, 133, 65536.0d, 0.0d, "m", false, Profile.Type.SINT32));
        g.addField(new Field("corrections_flag", 33, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        // BOOL fields share base code 0 with the enum fields above rather than having a base code
        // of their own.
        g.addField(new Field("calibrated_data", 34, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        // Scale 1000 makes the raw count milliseconds: raw 90500 decodes to 90.5 s.
        g.addField(new Field("total_elapsed_time", 35, 134, 1000.0d, 0.0d, "s", false, Profile.Type.UINT32));
        // Scale 100 makes the raw count centimetres: raw 123456 decodes to 1234.56 m.
        g.addField(new Field("total_distance", 36, 134, 100.0d, 0.0d, "m", false, Profile.Type.UINT32));
        g.addField(new Field("training_load_peak_sum", 37, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("training_load_peak_anaerobic", 38, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("training_load_peak_sum_session", 39, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("training_load_peak_anaerobic_session", 40, 133, 65536.0d, 0.0d, "", false, Profile.Type.SINT32));
        g.addField(new Field("workout_label", 41, 0, 1.0d, 0.0d, "", false, Profile.Type.TRAINING_EFFECT_LABEL));
        g.addField(new Field("heat_dose", 42, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("recovery_time_physical_activity", 43, 131, 1.0d, 0.0d, "", false, Profile.Type.SINT16));
        g.addField(new Field("recovery_time_sleep", 44, 131, 1.0d, 0.0d, "", false, Profile.Type.SINT16));
        g.addField(new Field("recovery_time_stress_and_recovery", 45, 131, 1.0d, 0.0d, "", false, Profile.Type.SINT16));
        g.addField(new Field("recovery_time_phrase", 46, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("training_paused", 47, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        // Uses LOCAL_DATE_TIME rather than the DATE_TIME of field 253, although both sit on the
        // unsigned 32-bit base code 134.
        g.addField(new Field("end_timestamp_local", 48, 134, 1.0d, 0.0d, "", false, Profile.Type.LOCAL_DATE_TIME));
        g.addField(new Field("load_based_stamina_potential", 49, 2, 1.0d, 0.0d, "%", false, Profile.Type.UINT8));
        g.addField(new Field("distance_based_stamina_potential", 50, 2, 1.0d, 0.0d, "%", false, Profile.Type.UINT8));
        g.addField(new Field("hr_source", 51, 0, 1.0d, 0.0d, "", false, Profile.Type.MAX_MET_HEART_RATE_SOURCE));
        g.addField(new Field("speed_source", 52, 0, 1.0d, 0.0d, "", false, Profile.Type.MAX_MET_SPEED_SOURCE));
        g.addField(new Field("maximal_hr_estimate", 53, 2, 1.0d, 0.0d, "bpm", false, Profile.Type.UINT8));
        g.addField(new Field("maximal_hr_estimate_reliability", 54, 133, 65536.0d, 0.0d, "%", false, Profile.Type.SINT32));
        // Scale 1000 in 16 bits gives three decimals, so raw 65535 decodes to 65.535.
        g.addField(new Field("maximal_met_confidence_interval", 55, 132, 1000.0d, 0.0d, "", false, Profile.Type.UINT16));
        g.addField(new Field("fba_sport_mode", 56, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        // Checksum 252 and pad 251 sit next to the reserved timestamp number 253, and every
        // template in these classes ends with this pair.
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    /**
     * Hands an already decoded message to the Mesg constructor. Nothing here compares copy with
     * the template g or checks that its number is 140.
     */
    public k4_2(Mesg copy) {
        super(copy);
    }
}
