/*
 * Builds the template for message 147, sensor_profile, which holds per-sensor settings such as
 * radio identity, calibration, gearing, bike light, pressure and camera options. Fields are
 * appended in a fixed order. Right after some of them, the code looks a field up by its position
 * in g.fields and attaches subfields to it. Each subfield gets maps from a reference field number
 * and a value, so one stored field can be read under a different name and unit depending on the
 * manufacturer or pressure unit stored in the same message.
 */
package com.garmin.fit;

public class SensorProfileMesg extends Mesg {
   /**
    * One template shared across the class, filled in by the static block with the message name,
    * global number 147, every field and the subfields attached by list position.
    */
   public static final Mesg g;

   static {
      g = new Mesg("sensor_profile", 147);
      // Field number 254 is the message index, stored as an unsigned 16-bit value.
      g.addField(new Field("message_index", 254, 132, 1.0D, 0.0D, "", false, Profile.Type.MESSAGE_INDEX));
      // Base type 140 is an unsigned 32-bit type in which zero, not all ones, marks an invalid
      // value.
      g.addField(new Field("ant_channel_id", 0, 140, 1.0D, 0.0D, "", false, Profile.Type.ANT_CHANNEL_ID));
      g.addField(new Field("ant_channel_type", 1, 2, 1.0D, 0.0D, "", false, Profile.Type.ANT_CHANNEL_TYPE));
      // Base type 7 is a null-terminated string, so the name has no fixed length in the template.
      g.addField(new Field("name", 2, 7, 1.0D, 0.0D, "", false, Profile.Type.STRING));
      g.addField(new Field("enabled", 3, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      g.addField(new Field("log", 4, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      g.addField(new Field("auto_crank_length", 5, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      g.addField(new Field("auto_wheel_cal", 6, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      g.addField(new Field("auto_power_zero", 7, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      g.addField(new Field("speed_source", 8, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      // With scale 2 and offset -110, the decoded length is raw / 2 + 110: a raw 130 gives 65 +
      // 110 = 175 mm, in half-millimetre steps starting at 110 mm.
      g.addField(new Field("crank_length", 9, 2, 2.0D, -110.0D, "mm", false, Profile.Type.UINT8));
      // Scale 1000 gives metres with millimetre resolution, so a raw 2105 reads as 2.105 m.
      g.addField(new Field("custom_wheelsize", 10, 132, 1000.0D, 0.0D, "m", false, Profile.Type.UINT16));
      g.addField(new Field("cal_factor", 11, 132, 10.0D, 0.0D, "%", false, Profile.Type.UINT16));
      g.addField(new Field("odometer_rollover", 12, 2, 1.0D, 0.0D, "", false, Profile.Type.UINT8));
      // Scale 100 stores the odometer in centimetres: a raw 123456 decodes to 1234.56 m.
      g.addField(new Field("odometer", 13, 134, 100.0D, 0.0D, "m", false, Profile.Type.UINT32));
      g.addField(new Field("virb_recording_mode", 14, 2, 1.0D, 0.0D, "", false, Profile.Type.VIDEO_RECORDING_MODE));
      g.addField(new Field("remote_action_press", 15, 2, 1.0D, 0.0D, "", false, Profile.Type.REMOTE_ACTION));
      g.addField(new Field("remote_action_press_hold", 16, 2, 1.0D, 0.0D, "", false, Profile.Type.REMOTE_ACTION));
      // The gear fields use base type 10, an unsigned byte in which zero is the invalid value.
      g.addField(new Field("front_gear_num", 17, 10, 1.0D, 0.0D, "", false, Profile.Type.UINT8Z));
      g.addField(new Field("front_gear", 18, 10, 1.0D, 0.0D, "", false, Profile.Type.UINT8Z));
      g.addField(new Field("rear_gear_num", 19, 10, 1.0D, 0.0D, "", false, Profile.Type.UINT8Z));
      g.addField(new Field("rear_gear", 20, 10, 1.0D, 0.0D, "", false, Profile.Type.UINT8Z));
      g.addField(new Field("auto_wheelsize", 21, 132, 1000.0D, 0.0D, "m", false, Profile.Type.UINT16));
      // Field numbers jump from 21 to 24 here, so from this field on, a field's index in g.fields
      // no longer equals its number plus one; the index lookups below depend on this exact count.
      g.addField(new Field("auto_sdm_cal", 24, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      // Scale 100 keeps two decimals, so a raw 250 is a ratio of 2.5.
      g.addField(new Field("gear_ratio", 25, 132, 100.0D, 0.0D, "", false, Profile.Type.UINT16));
      g.addField(new Field("bike_weight", 26, 132, 10.0D, 0.0D, "kg", false, Profile.Type.UINT16));
      g.addField(new Field("remote_action_double_press", 27, 2, 1.0D, 0.0D, "", false, Profile.Type.REMOTE_ACTION));
      g.addField(new Field("remote_action_buttons_press", 28, 2, 1.0D, 0.0D, "", false, Profile.Type.REMOTE_ACTION));
      g.addField(new Field("remote_action_buttons_press_hold", 29, 2, 1.0D, 0.0D, "", false, Profile.Type.REMOTE_ACTION));
      g.addField(new Field("remote_action_buttons_double_press", 30, 2, 1.0D, 0.0D, "", false, Profile.Type.REMOTE_ACTION));
      g.addField(new Field("peak_power_phase_percentage", 31, 2, 1.0D, 0.0D, "%", false, Profile.Type.UINT8));
      g.addField(new Field("part_number", 32, 132, 1.0D, 0.0D, "", false, Profile.Type.UINT16));
      g.addField(new Field("manufacturer", 33, 132, 1.0D, 0.0D, "", false, Profile.Type.MANUFACTURER));
      // Scale 100 yields a two-decimal version, so a raw 1234 reads as 12.34.
      g.addField(new Field("software_version", 34, 132, 100.0D, 0.0D, "", false, Profile.Type.UINT16));
      // Product is the 35th field added, so g.fields.get(34) below reaches it. favero_product
      // applies when manufacturer, field number 33, holds 263, and garmin_product applies for any
      // of the four values mapped to it. Adding or removing a field above would shift the position
      // and attach these subfields to the wrong field.
      g.addField(new Field("product", 35, 132, 1.0D, 0.0D, "", false, Profile.Type.UINT16));
      ((Field)g.fields.get(34)).subFields.add(new SubField("favero_product", 132, 1.0D, 0.0D, ""));
      ((SubField)((Field)g.fields.get(34)).subFields.get(0)).addMap(33, 263L);
      ((Field)g.fields.get(34)).subFields.add(new SubField("garmin_product", 132, 1.0D, 0.0D, ""));
      ((SubField)((Field)g.fields.get(34)).subFields.get(1)).addMap(33, 1L);
      ((SubField)((Field)g.fields.get(34)).subFields.get(1)).addMap(33, 15L);
      ((SubField)((Field)g.fields.get(34)).subFields.get(1)).addMap(33, 13L);
      ((SubField)((Field)g.fields.get(34)).subFields.get(1)).addMap(33, 89L);
      g.addField(new Field("bike_light_network_config", 36, 0, 1.0D, 0.0D, "", false, Profile.Type.BIKE_LIGHT_NETWORK_CONFIG_TYPE));
      g.addField(new Field("bike_light_type", 37, 0, 1.0D, 0.0D, "", false, Profile.Type.BIKE_LIGHT_LIGHT_TYPE));
      g.addField(new Field("bike_light_beam", 38, 0, 1.0D, 0.0D, "", false, Profile.Type.BIKE_LIGHT_BEAM_TYPE));
      g.addField(new Field("bike_light_mode", 39, 0, 1.0D, 0.0D, "", false, Profile.Type.BIKE_LIGHT_MODE_TYPE));
      // Base type 139 is an unsigned 16-bit type with zero as invalid, here carrying bit flags.
      g.addField(new Field("bike_light_settings", 40, 139, 1.0D, 0.0D, "", false, Profile.Type.BIKE_LIGHT_SETTINGS_BITS));
      g.addField(new Field("bike_light_beam_focus", 41, 2, 1.0D, 0.0D, "%", false, Profile.Type.UINT8));
      g.addField(new Field("te_ps_enabled", 42, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      g.addField(new Field("cycling_dynamics_enabled", 43, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      // As the 44th field added, this is what get(43) below reaches. Its single subfield is chosen
      // by manufacturer values 1, 15 or 13, three of the four values that also select
      // garmin_product.
      g.addField(new Field("hrm_capabilities_supported", 44, 10, 1.0D, 0.0D, "", false, Profile.Type.HRM_CAPABILITY_BITS));
      ((Field)g.fields.get(43)).subFields.add(new SubField("garmin_hrm_capabilities_supported", 10, 1.0D, 0.0D, ""));
      ((SubField)((Field)g.fields.get(43)).subFields.get(0)).addMap(33, 1L);
      ((SubField)((Field)g.fields.get(43)).subFields.get(0)).addMap(33, 15L);
      ((SubField)((Field)g.fields.get(43)).subFields.get(0)).addMap(33, 13L);
      g.addField(new Field("advanced_speed_source", 45, 0, 1.0D, 0.0D, "", false, Profile.Type.SENSOR_SOURCE_USAGE));
      g.addField(new Field("advanced_distance_source", 46, 0, 1.0D, 0.0D, "", false, Profile.Type.SENSOR_SOURCE_USAGE));
      g.addField(new Field("bike_light_radar_capable", 47, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      g.addField(new Field("power_calibration_prompt", 48, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      g.addField(new Field("bike_light_beam_intensity", 49, 2, 1.0D, 0.0D, "%", false, Profile.Type.UINT8));
      g.addField(new Field("ble_address", 50, 2, 1.0D, 0.0D, "", false, Profile.Type.UINT8));
      g.addField(new Field("sensor_tech", 51, 0, 1.0D, 0.0D, "", false, Profile.Type.SENSOR_TECH_TYPE));
      g.addField(new Field("sensor_type", 52, 0, 1.0D, 0.0D, "", false, Profile.Type.WIRELESS_SENSOR_TYPE));
      g.addField(new Field("ble_addr_type", 53, 2, 1.0D, 0.0D, "", false, Profile.Type.UINT8));
      g.addField(new Field("shimano_di2_tone_frequency", 54, 0, 1.0D, 0.0D, "", false, Profile.Type.TONE_FREQUENCY));
      g.addField(new Field("chain_weight", 55, 132, 1.0D, 0.0D, "g", false, Profile.Type.UINT16));
      g.addField(new Field("chain_length", 56, 132, 1.0D, 0.0D, "mm", false, Profile.Type.UINT16));
      g.addField(new Field("span_length", 57, 132, 1.0D, 0.0D, "mm", false, Profile.Type.UINT16));
      g.addField(new Field("location", 58, 0, 1.0D, 0.0D, "", false, Profile.Type.SENSOR_LOCATION));
      g.addField(new Field("exd_product_type", 59, 2, 1.0D, 0.0D, "", false, Profile.Type.UINT8));
      g.addField(new Field("auto_set_front_gears", 60, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      g.addField(new Field("auto_set_rear_gears", 61, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      g.addField(new Field("hr_beat_event_type", 62, 2, 1.0D, 0.0D, "", false, Profile.Type.UINT8));
      g.addField(new Field("club_type", 63, 0, 1.0D, 0.0D, "", false, Profile.Type.GOLF_CLUB));
      g.addField(new Field("club_id_upper", 64, 134, 1.0D, 0.0D, "", false, Profile.Type.UINT32));
      g.addField(new Field("club_id_lower", 65, 134, 1.0D, 0.0D, "", false, Profile.Type.UINT32));
      // Scale 100 gives weight to 0.01 kg, so a raw 7250 is 72.5 kg; the height below uses scale
      // 10, so a raw 17500 is 1750 mm.
      g.addField(new Field("rider_weight", 66, 132, 100.0D, 0.0D, "kg", false, Profile.Type.UINT16));
      g.addField(new Field("rider_height", 67, 132, 10.0D, 0.0D, "mm", false, Profile.Type.UINT16));
      g.addField(new Field("auto_sensor_config", 68, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      // Scale 1000 stores the drag area in thousandths, so a raw 300 reads as 0.3 m^2.
      g.addField(new Field("cda", 69, 132, 1000.0D, 0.0D, "m^2", false, Profile.Type.UINT16));
      // A 32-bit date-time counted in seconds, with the same encoding as the timestamp fields of
      // the other messages.
      g.addField(new Field("maintenance_date", 70, 134, 1.0D, 0.0D, "s", false, Profile.Type.DATE_TIME));
      g.addField(new Field("maintenance_alert", 71, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      g.addField(new Field("transition_time_offset", 72, 2, 1.0D, 0.0D, "s", false, Profile.Type.UINT8));
      g.addField(new Field("supported_sensor_tech", 73, 139, 1.0D, 0.0D, "", false, Profile.Type.SENSOR_TECH_BITS));
      g.addField(new Field("pressure_units", 74, 0, 1.0D, 0.0D, "", false, Profile.Type.PRESSURE_MEASURE));
      // Positions 74, 75 and 76 in g.fields are rated_pressure, reserve_pressure and volume. Each
      // gets two subfields keyed on field number 74, pressure_units: a stored unit value of 0
      // selects the PSI or cubic-foot reading, and 2 selects bar or litres. The 74 passed to
      // addMap is a field number, while the 74 in get(74) is a list position that happens to be
      // equal. A unit value other than 0 or 2 matches neither map.
      g.addField(new Field("rated_pressure", 75, 132, 1.0D, 0.0D, "", false, Profile.Type.UINT16));
      ((Field)g.fields.get(74)).subFields.add(new SubField("rated_pressure_psi", 132, 1.0D, 0.0D, "PSI"));
      ((SubField)((Field)g.fields.get(74)).subFields.get(0)).addMap(74, 0L);
      ((Field)g.fields.get(74)).subFields.add(new SubField("rated_pressure_bar", 132, 1.0D, 0.0D, "Bar"));
      ((SubField)((Field)g.fields.get(74)).subFields.get(1)).addMap(74, 2L);
      g.addField(new Field("reserve_pressure", 76, 132, 1.0D, 0.0D, "", false, Profile.Type.UINT16));
      ((Field)g.fields.get(75)).subFields.add(new SubField("reserve_pressure_psi", 132, 1.0D, 0.0D, "PSI"));
      ((SubField)((Field)g.fields.get(75)).subFields.get(0)).addMap(74, 0L);
      ((Field)g.fields.get(75)).subFields.add(new SubField("reserve_pressure_bar", 132, 1.0D, 0.0D, "Bar"));
      ((SubField)((Field)g.fields.get(75)).subFields.get(1)).addMap(74, 2L);
      // Both volume subfields use scale 10, so a raw 125 reads as 12.5 CuFt or 12.5 L, while the
      // base field itself has scale 1 and no unit.
      g.addField(new Field("volume", 77, 132, 1.0D, 0.0D, "", false, Profile.Type.UINT16));
      ((Field)g.fields.get(76)).subFields.add(new SubField("volume_cuft", 132, 10.0D, 0.0D, "CuFt"));
      ((SubField)((Field)g.fields.get(76)).subFields.get(0)).addMap(74, 0L);
      ((Field)g.fields.get(76)).subFields.add(new SubField("volume_l", 132, 10.0D, 0.0D, "L"));
      ((SubField)((Field)g.fields.get(76)).subFields.get(1)).addMap(74, 2L);
      g.addField(new Field("used_for_gas_rate", 78, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      g.addField(new Field("exd_auto_scroll", 79, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      g.addField(new Field("exd_brightness", 80, 0, 1.0D, 0.0D, "", false, Profile.Type.EXD_BRIGHTNESS_TYPE));
      g.addField(new Field("exd_operational_mode", 81, 0, 1.0D, 0.0D, "", false, Profile.Type.EXD_OPERATIONAL_MODE_TYPE));
      g.addField(new Field("bike_light_camera_capable", 82, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      g.addField(new Field("video_resolution", 83, 2, 1.0D, 0.0D, "", false, Profile.Type.VIDEO_RESOLUTION));
      g.addField(new Field("audio_recording_mode", 84, 2, 1.0D, 0.0D, "", false, Profile.Type.AUDIO_RECORDING_MODE));
      // Scale 100 gives the treadmill factor in hundredths of a percent, so a raw 10250 reads as
      // 102.5%.
      g.addField(new Field("sdm_hrm_treadmill_cal_factor", 85, 132, 100.0D, 0.0D, "%", false, Profile.Type.UINT16));
      g.addField(new Field("auto_sdm_hrm_cal", 86, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      // Field numbers 252 and 251 add the checksum and padding after the data fields, as in each
      // message template here.
      g.addField(new Field("checksum", 252, 2, 1.0D, 0.0D, "", false, Profile.Type.CHECKSUM));
      g.addField(new Field("pad", 251, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE));
   }

   /**
    * Hands an existing message to the Mesg constructor; the static template g plays no part in
    * this constructor.
    */
   public SensorProfileMesg(Mesg mesg) {
      super(mesg);
   }
}
