/*
 * Defines the training_settings message, global number 13, as one static Mesg template whose field
 * list is filled once, when the class loads; the constructor only passes an existing message on to
 * Mesg. After message_index, the fields run in number order from 1 to 106, then checksum and pad.
 * Several fields store scaled integers. Field 10 carries two subfields chosen by the value of
 * field 9, and their setup depends on positions in the list.
 */
package com.garmin.fit;

public class mc_2 extends Mesg {
  /**
   * The name and number given here identify the message, and every Field below is passed to this
   * single shared instance.
   */
  public static final Mesg g = new Mesg("training_settings",13);
  
  static {
    g.g(new Field("message_index",254,132,1.0,0.0,"",false,Profile.Type.MESSAGE_INDEX));
    g.g(new Field("virtualpartner_on",1,0,1.0,0.0,"",false,Profile.Type.BOOL));
    // Scale 1000 means the stored integer is divided by 1000 to give m/s, so a raw 3500 reads as
    // 3.5 m/s; autopause_speed, target_speed and auto_start_timer_speed follow the same rule.
    g.g(new Field("virtualpartner_speed",2,132,1000.0,0.0,"m/s",false,Profile.Type.UINT16));
    g.g(new Field("autolap_trigger",3,0,1.0,0.0,"",false,Profile.Type.AUTOLAP_TRIGGER));
    // With scale 100 the raw count is in centimetres, so 100000 stored is 1000 m.
    g.g(new Field("autolap_distance",4,134,100.0,0.0,"m",false,Profile.Type.UINT32));
    // Latitude and longitude stay as raw signed semicircle counts; nothing here converts them to
    // degrees.
    g.g(new Field("autolap_position_lat",5,133,1.0,0.0,"semicircles",false,Profile.Type.SINT32));
    g.g(new Field("autolap_position_long",6,133,1.0,0.0,"semicircles",false,Profile.Type.SINT32));
    g.g(new Field("autopause_mode",7,0,1.0,0.0,"",false,Profile.Type.AUTO_PAUSE));
    g.g(new Field("autopause_speed",8,132,1000.0,0.0,"m/s",false,Profile.Type.UINT16));
    // Field 9 is the selector for the subfields of field 10 below, so its number must stay 9 for
    // their maps to match.
    g.g(new Field("data_recording_interval",9,0,1.0,0.0,"",false,Profile.Type.RECORD_TIME));
    // data_recording_value has no unit of its own; its meaning comes from a subfield picked by the
    // value of field 9.
    g.g(new Field("data_recording_value",10,132,1.0,0.0,"",false,Profile.Type.UINT16));
    // fields.get(10) picks by list position, not by field number. message_index sits at position 0
    // and fields 1 to 10 follow, so position 10 is data_recording_value. A Field inserted above it
    // would shift that position.
    g.fields.get(10).subFields.add(new SubField("data_recording_time",132,1.0,0.0,"s"));
    // addMap takes a reference field number and the value that selects this subfield, so when
    // field 9 holds 1 the same stored value reads in seconds.
    g.fields.get(10).subFields.get(0).addMap(9,1L);
    // get(1) on the next line refers to this subfield only because it is added after the time
    // subfield.
    g.fields.get(10).subFields.add(new SubField("data_recording_distance",132,1.0,0.0,"m"));
    // When field 9 holds 2 the value reads in metres; any other value of field 9 matches neither
    // map listed here.
    g.fields.get(10).subFields.get(1).addMap(9,2L);
    g.g(new Field("num_training_pages",11,2,1.0,0.0,"",false,Profile.Type.UINT8));
    g.g(new Field("non_zero_avg_power",12,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("non_zero_avg_cadence",13,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("display_pace",14,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("autoscroll",15,0,1.0,0.0,"",false,Profile.Type.AUTOSCROLL));
    g.g(new Field("default_training_pages",16,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("auto_start_prompt",17,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("auto_start_mode",18,0,1.0,0.0,"",false,Profile.Type.AUTO_START));
    g.g(new Field("auto_start_delay",19,132,1.0,0.0,"s",false,Profile.Type.UINT16));
    g.g(new Field("virtualpartner_alert",20,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("virtualracer_alert",21,0,1.0,0.0,"",false,Profile.Type.BOOL));
    // Scale 100 again gives centimetres, so 2500 stored is 25 m; the display unit for pool length
    // is the separate field 29.
    g.g(new Field("pool_length",22,132,100.0,0.0,"m",false,Profile.Type.UINT16));
    g.g(new Field("manual_lap_enabled",23,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("extended_timeout_enabled",24,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("auto_shutdown",25,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("auto_shutdown_time_period",26,132,1.0,0.0,"s",false,Profile.Type.UINT16));
    g.g(new Field("gps_mode",27,0,1.0,0.0,"",false,Profile.Type.GPS_MODE));
    g.g(new Field("stroke_detection_enabled",28,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("pool_length_unit",29,0,1.0,0.0,"",false,Profile.Type.DISPLAY_MEASURE));
    g.g(new Field("target_mode",30,0,1.0,0.0,"",false,Profile.Type.TARGET_MODE));
    // target_distance follows the same centimetre rule as autolap_distance, while target_time is
    // whole seconds with no scaling.
    g.g(new Field("target_distance",31,134,100.0,0.0,"m",false,Profile.Type.UINT32));
    g.g(new Field("target_speed",32,132,1000.0,0.0,"m/s",false,Profile.Type.UINT16));
    g.g(new Field("target_time",33,134,1.0,0.0,"s",false,Profile.Type.UINT32));
    g.g(new Field("target_units",34,0,1.0,0.0,"",false,Profile.Type.DISPLAY_MEASURE));
    g.g(new Field("three_d_speed",35,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("three_d_distance",36,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("auto_climb_enabled",37,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("auto_climb_run_screen",38,2,1.0,0.0,"",false,Profile.Type.UINT8));
    g.g(new Field("auto_climb_climb_screen",39,2,1.0,0.0,"",false,Profile.Type.UINT8));
    g.g(new Field("auto_climb_invert_colors",40,0,1.0,0.0,"",false,Profile.Type.BOOL));
    // The only signed rate here, scaled by 100000: a raw 50000 is 0.5 m/s, and a negative raw
    // value gives a negative rate.
    g.g(new Field("auto_climb_target_rate",41,133,100000.0,0.0,"m/s",false,Profile.Type.SINT32));
    g.g(new Field("auto_climb_switch_time",42,2,1.0,0.0,"s",false,Profile.Type.UINT8));
    g.g(new Field("display_nautical_distance",43,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("display_nautical_speed",44,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("altimeter_source",45,0,1.0,0.0,"",false,Profile.Type.ALTIMETER_SOURCE));
    g.g(new Field("lap_key_enabled",46,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("flight_timer",47,0,1.0,0.0,"",false,Profile.Type.FLIGHT_TIMER));
    g.g(new Field("auto_fly",48,0,1.0,0.0,"",false,Profile.Type.AUTO_FLY));
    g.g(new Field("time_date_page_enabled",49,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("workout_alerts_enabled",50,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("auto_start_timer",51,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("auto_start_timer_speed",52,132,1000.0,0.0,"m/s",false,Profile.Type.UINT16));
    g.g(new Field("segment_alerts_enabled",53,0,1.0,0.0,"",false,Profile.Type.BOOL));
    // autolap_time is held in milliseconds through scale 1000, so 60000 stored means 60 s.
    g.g(new Field("autolap_time",54,134,1000.0,0.0,"s",false,Profile.Type.UINT32));
    g.g(new Field("proximity_alerts_enabled",55,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("segment_page",56,0,1.0,0.0,"",false,Profile.Type.SEGMENT_PAGE_TYPE));
    g.g(new Field("countdown_start_enabled",57,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("segment_page_auto_push",58,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("nearby_segments_enabled",59,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("repcount_enabled",60,0,1.0,0.0,"",false,Profile.Type.REP_COUNT_ENABLED));
    g.g(new Field("touch_sensitivity",61,0,1.0,0.0,"",false,Profile.Type.TOUCH_SENSITIVITY_TYPE));
    g.g(new Field("segment_auto_effort_enabled",62,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("climb_pro_enabled",63,0,1.0,0.0,"",false,Profile.Type.BOOL));
    // Unlike the other named setting types in this list, this profile type shares its type code
    // with the UINT16 fields.
    g.g(new Field("climb_pro_display_field",64,132,1.0,0.0,"",false,Profile.Type.DISPLAY_FIELD_EXTENDED));
    g.g(new Field("edit_weight_enabled",65,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("auto_climb_mode",66,0,1.0,0.0,"",false,Profile.Type.AUTO_CLIMB_MODE));
    g.g(new Field("track_nutrition_consumption",67,0,1.0,0.0,"",false,Profile.Type.BOOL));
    // Signed, with unit ms and no scaling, so the stored count is milliseconds directly.
    g.g(new Field("sail_pre_race_timer_time",68,133,1.0,0.0,"ms",false,Profile.Type.SINT32));
    g.g(new Field("hydration_bottle_size",69,132,1.0,0.0,"mL",false,Profile.Type.UINT16));
    g.g(new Field("hydration_preferred_units",70,0,1.0,0.0,"",false,Profile.Type.HYDRATION_UNITS));
    g.g(new Field("swim_pacing_alert_units",71,0,1.0,0.0,"",false,Profile.Type.DISPLAY_MEASURE));
    g.g(new Field("auto_rest_enabled",72,0,1.0,0.0,"",false,Profile.Type.BOOL));
    // Unlike autolap_position_lat and autolap_position_long, these polyline coordinates carry no
    // unit string.
    g.g(new Field("autolap_polyline_lat",73,133,1.0,0.0,"",false,Profile.Type.SINT32));
    g.g(new Field("autolap_polyline_long",74,133,1.0,0.0,"",false,Profile.Type.SINT32));
    g.g(new Field("auto_start_timer_trigger",75,0,1.0,0.0,"",false,Profile.Type.AUTO_START_TIMER_TRIGGER));
    g.g(new Field("incident_detection_enabled",76,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("use_legacy_workout_page",77,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("climb_pro_detection_mode",78,0,1.0,0.0,"",false,Profile.Type.CLIMB_PRO_DETECTION));
    g.g(new Field("breathwork_vib_enabled",79,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("nutrition_hydration_prompt_minimum_duration",80,132,1.0,0.0,"s",false,Profile.Type.UINT16));
    g.g(new Field("climb_route_stats",81,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("climb_grading_scale",82,0,1.0,0.0,"",false,Profile.Type.CLIMB_GRADING_SCALE));
    g.g(new Field("vo2_max_enable",83,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("climb_pro_page_auto_push",84,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("lap_key_rest",85,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("running_track_lane",86,2,1.0,0.0,"",false,Profile.Type.UINT8));
    g.g(new Field("hr_broadcast_enabled",87,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("broadcast_to_str3amup",88,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("climb_pro_climb_alert_enabled",89,0,1.0,0.0,"",false,Profile.Type.BOOL));
    // Another centimetre-scaled distance: 50000 stored is 500 m.
    g.g(new Field("climb_pro_climb_alert_distance",90,134,100.0,0.0,"m",false,Profile.Type.UINT32));
    g.g(new Field("hr_gauge_page_enabled",91,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("music_page_enabled",92,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("self_evaluation_mode",93,0,1.0,0.0,"",false,Profile.Type.SELF_EVALUATION_MODE));
    g.g(new Field("climb_pro_show_descents",94,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("flashlight_activation",95,0,1.0,0.0,"",false,Profile.Type.FLASHLIGHT_ACTIVATION));
    g.g(new Field("flashlight_mode",96,0,1.0,0.0,"",false,Profile.Type.FLASHLIGHT_STROBE_MODE));
    g.g(new Field("flashlight_speed",97,0,1.0,0.0,"",false,Profile.Type.FLASHLIGHT_STROBE_SPEED));
    g.g(new Field("flashlight_color",98,0,1.0,0.0,"",false,Profile.Type.FLASHLIGHT_STROBE_COLOR));
    g.g(new Field("stamina_duration_display_type",99,0,1.0,0.0,"",false,Profile.Type.STAMINA_DURATION_DISPLAY_TYPE));
    // Uses the same scale 1000 as the other speeds but an unsigned 32-bit profile type, so 10000
    // stored is 10 m/s.
    g.g(new Field("speed_pro_speed_threshold",100,134,1000.0,0.0,"m/s",false,Profile.Type.UINT32));
    g.g(new Field("speed_pro_distance_threshold",101,134,100.0,0.0,"m",false,Profile.Type.UINT32));
    g.g(new Field("speed_pro_enabled",102,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("touch_mode",103,0,1.0,0.0,"",false,Profile.Type.ACTIVITY_TOUCH_MODE));
    g.g(new Field("repcount_display_enabled",104,0,1.0,0.0,"",false,Profile.Type.REP_COUNT_ENABLED));
    g.g(new Field("autopause_behavior",105,0,1.0,0.0,"",false,Profile.Type.AUTO_PAUSE_BEHAVIOR));
    g.g(new Field("temperature_recording_enabled",106,0,1.0,0.0,"",false,Profile.Type.BOOL));
    // Checksum and pad come last and use numbers 252 and 251, outside the 1 to 106 run. Fields
    // added after position 10 leave the get(10) lookups above unaffected.
    g.g(new Field("checksum",252,2,1.0,0.0,"",false,Profile.Type.CHECKSUM));
    g.g(new Field("pad",251,13,1.0,0.0,"",false,Profile.Type.BYTE));
  }
  
  /**
   * Only passes an existing message to the Mesg constructor; the subfield setup belongs to the
   * static template, not to each instance.
   */
  public mc_2(Mesg message) {
    super(message);
  }

}
