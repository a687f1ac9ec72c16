/*
 * Builds the static definition of message 313, split_summary, which gathers time, distance, speed,
 * heart rate, cadence, power, swim, climbing and pace-band totals for one split type. Fields are
 * added in a fixed order inside one static block. After some of them, the block takes the field
 * just added and attaches sub-fields: alternate names and scales chosen by the value of another
 * field in the same message. The selector is sport for cadence and cycle counts,
 * climb_grading_scale for max grade, and split_type for the best-5 value. The constructor then
 * views a generic Mesg as this type.
 */
package com.garmin.fit;

public class SplitSummaryMesg extends Mesg {
   /**
    * This must stay declared above the static block, because Java runs static initializers in
    * textual order and the block dereferences this field.
    */
   public static final Mesg splitSummaryMesg = new Mesg("split_summary", 313);

   static {
      // Field numbers need not follow list order: 254 and 253 come first, then 0 upward, and
      // checksum 252 and pad 251 close the list.
      Field messageIndex = new Field("message_index", 254, 132, 1.0D, 0.0D, "", false, Profile.Type.MESSAGE_INDEX);
      splitSummaryMesg.addField(messageIndex);
      Field timestamp = new Field("timestamp", 253, 134, 1.0D, 0.0D, "s", false, Profile.Type.DATE_TIME);
      splitSummaryMesg.addField(timestamp);
      Field splitType = new Field("split_type", 0, 0, 1.0D, 0.0D, "", false, Profile.Type.SPLIT_TYPE);
      splitSummaryMesg.addField(splitType);
      Field sport = new Field("sport", 1, 0, 1.0D, 0.0D, "", false, Profile.Type.SPORT);
      splitSummaryMesg.addField(sport);
      Field subSport = new Field("sub_sport", 2, 0, 1.0D, 0.0D, "", false, Profile.Type.SUB_SPORT);
      splitSummaryMesg.addField(subSport);
      Field numSplits = new Field("num_splits", 3, 132, 1.0D, 0.0D, "", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(numSplits);
      // Scale 1000 stores milliseconds in a UINT32: a raw 3600500 reads as 3600.5 s, and the type
      // tops out near 4294967.295 s.
      Field totalTimerTime = new Field("total_timer_time", 4, 134, 1000.0D, 0.0D, "s", false, Profile.Type.UINT32);
      splitSummaryMesg.addField(totalTimerTime);
      // Scale 100 stores hundredths of a metre, so a raw 1234567 reads as 12345.67 m.
      Field totalDistance = new Field("total_distance", 5, 134, 100.0D, 0.0D, "m", false, Profile.Type.UINT32);
      splitSummaryMesg.addField(totalDistance);
      // Scale 1000 stores speed in thousandths of a metre per second, so a raw 3250 reads as 3.25
      // m/s.
      Field avgSpeed = new Field("avg_speed", 6, 134, 1000.0D, 0.0D, "m/s", false, Profile.Type.UINT32);
      splitSummaryMesg.addField(avgSpeed);
      Field maxSpeed = new Field("max_speed", 7, 134, 1000.0D, 0.0D, "m/s", false, Profile.Type.UINT32);
      splitSummaryMesg.addField(maxSpeed);
      Field totalAscent = new Field("total_ascent", 8, 132, 1.0D, 0.0D, "m", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(totalAscent);
      Field totalDescent = new Field("total_descent", 9, 132, 1.0D, 0.0D, "m", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(totalDescent);
      Field avgHeartRate = new Field("avg_heart_rate", 10, 2, 1.0D, 0.0D, "bpm", false, Profile.Type.UINT8);
      splitSummaryMesg.addField(avgHeartRate);
      Field maxHeartRate = new Field("max_heart_rate", 11, 2, 1.0D, 0.0D, "bpm", false, Profile.Type.UINT8);
      splitSummaryMesg.addField(maxHeartRate);
      // This is the only SINT32 field in the list, so vertical speed can be negative: a raw -500
      // reads as -0.5 m/s.
      Field avgVertSpeed = new Field("avg_vert_speed", 12, 133, 1000.0D, 0.0D, "m/s", false, Profile.Type.SINT32);
      splitSummaryMesg.addField(avgVertSpeed);
      Field totalCalories = new Field("total_calories", 13, 134, 1.0D, 0.0D, "kcal", false, Profile.Type.UINT32);
      splitSummaryMesg.addField(totalCalories);
      // Scale 128 gives a resolution of 1/128 rpm, so a raw 11520 reads as 90 rpm. The sub-fields
      // attached next reuse this scale, except the push variant.
      Field avgCadence = new Field("avg_cadence", 14, 132, 128.0D, 0.0D, "rpm", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(avgCadence);
      // sub-fields selected by the value of the sport field (field number 1)
      int sizeWithAvgCadence = splitSummaryMesg.fields.size();
      // Takes the last entry of the field list, which is where the preceding addField is expected
      // to have placed avg_cadence. No other addField may run between the two calls, or the
      // sub-fields below would attach to the wrong field.
      Field avgCadenceField = (Field)splitSummaryMesg.fields.get(sizeWithAvgCadence - 1);
      // Each cadence sub-field repeats the parent's type code 132 and scale 128 and changes only
      // its name and units. The addMap call that follows names the sport value that selects it,
      // here 1.
      SubField avgRunningCadence = new SubField("avg_running_cadence", 132, 128.0D, 0.0D, "strides/min");
      avgCadenceField.subFields.add(avgRunningCadence);
      ((SubField)avgCadenceField.subFields.get(0)).addMap(1, 1L);
      // The index passed to get below must equal this sub-field's position in the list, which is 1
      // here. Inserting a sub-field earlier would shift the positions and attach the sport map to
      // the wrong variant.
      SubField avgSwimmingCadence = new SubField("avg_swimming_cadence", 132, 128.0D, 0.0D, "strokes/min");
      avgCadenceField.subFields.add(avgSwimmingCadence);
      ((SubField)avgCadenceField.subFields.get(1)).addMap(1, 5L);
      // Two addMap calls register alternatives, so a sport value of either 15 or 37 selects
      // avg_paddlesport_cadence.
      SubField avgPaddlesportCadence = new SubField("avg_paddlesport_cadence", 132, 128.0D, 0.0D, "strokes/min");
      avgCadenceField.subFields.add(avgPaddlesportCadence);
      ((SubField)avgCadenceField.subFields.get(2)).addMap(1, 15L);
      ((SubField)avgCadenceField.subFields.get(2)).addMap(1, 37L);
      // This uses scale 1 instead of 128. With sport 66 or 65, a raw 90 reads as 90 pushes/min,
      // while the parent avg_cadence would read the same raw value as 90/128, about 0.70 rpm.
      SubField avgPushCadence = new SubField("avg_push_cadence", 132, 1.0D, 0.0D, "pushes/min");
      avgCadenceField.subFields.add(avgPushCadence);
      ((SubField)avgCadenceField.subFields.get(3)).addMap(1, 66L);
      ((SubField)avgCadenceField.subFields.get(3)).addMap(1, 65L);
      // max_cadence repeats avg_cadence's layout and its four sub-fields, with the same sport
      // values: 1, then 5, then 15 or 37, then 66 or 65. An edit to one set of maps therefore has
      // a twin here.
      Field maxCadence = new Field("max_cadence", 15, 132, 128.0D, 0.0D, "rpm", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(maxCadence);
      int sizeWithMaxCadence = splitSummaryMesg.fields.size();
      // Uses the same last-entry lookup as for avg_cadence, so it depends on max_cadence being the
      // field just added.
      Field maxCadenceField = (Field)splitSummaryMesg.fields.get(sizeWithMaxCadence - 1);
      SubField maxRunningCadence = new SubField("max_running_cadence", 132, 128.0D, 0.0D, "strides/min");
      maxCadenceField.subFields.add(maxRunningCadence);
      ((SubField)maxCadenceField.subFields.get(0)).addMap(1, 1L);
      SubField maxSwimmingCadence = new SubField("max_swimming_cadence", 132, 128.0D, 0.0D, "strokes/min");
      maxCadenceField.subFields.add(maxSwimmingCadence);
      ((SubField)maxCadenceField.subFields.get(1)).addMap(1, 5L);
      SubField maxPaddlesportCadence = new SubField("max_paddlesport_cadence", 132, 128.0D, 0.0D, "strokes/min");
      maxCadenceField.subFields.add(maxPaddlesportCadence);
      ((SubField)maxCadenceField.subFields.get(2)).addMap(1, 15L);
      ((SubField)maxCadenceField.subFields.get(2)).addMap(1, 37L);
      // Like avg_push_cadence, this uses scale 1 rather than 128.
      SubField maxPushCadence = new SubField("max_push_cadence", 132, 1.0D, 0.0D, "pushes/min");
      maxCadenceField.subFields.add(maxPushCadence);
      ((SubField)maxCadenceField.subFields.get(3)).addMap(1, 66L);
      ((SubField)maxCadenceField.subFields.get(3)).addMap(1, 65L);
      // total_cycles is a raw count with scale 1, and its sub-fields rename it by sport: strides
      // for 1 or 11, strokes for 2, 5, 15 or 37, reps for 62, and pushes for 66 or 65. With sport
      // 5, for example, the value reads as total_strokes.
      Field totalCycles = new Field("total_cycles", 16, 134, 1.0D, 0.0D, "cycles", false, Profile.Type.UINT32);
      splitSummaryMesg.addField(totalCycles);
      int sizeWithTotalCycles = splitSummaryMesg.fields.size();
      Field totalCyclesField = (Field)splitSummaryMesg.fields.get(sizeWithTotalCycles - 1);
      // Unlike the cadence sub-fields, these keep scale 1 and type code 134 to match the parent,
      // so only the name and units change.
      SubField totalStrides = new SubField("total_strides", 134, 1.0D, 0.0D, "strides");
      totalCyclesField.subFields.add(totalStrides);
      ((SubField)totalCyclesField.subFields.get(0)).addMap(1, 1L);
      ((SubField)totalCyclesField.subFields.get(0)).addMap(1, 11L);
      // Four addMap calls follow, and any one matching sport value selects total_strokes.
      SubField totalStrokes = new SubField("total_strokes", 134, 1.0D, 0.0D, "strokes");
      totalCyclesField.subFields.add(totalStrokes);
      ((SubField)totalCyclesField.subFields.get(1)).addMap(1, 2L);
      ((SubField)totalCyclesField.subFields.get(1)).addMap(1, 5L);
      ((SubField)totalCyclesField.subFields.get(1)).addMap(1, 15L);
      ((SubField)totalCyclesField.subFields.get(1)).addMap(1, 37L);
      SubField totalReps = new SubField("total_reps", 134, 1.0D, 0.0D, "reps");
      totalCyclesField.subFields.add(totalReps);
      ((SubField)totalCyclesField.subFields.get(2)).addMap(1, 62L);
      SubField totalPushes = new SubField("total_pushes", 134, 1.0D, 0.0D, "pushes");
      totalCyclesField.subFields.add(totalPushes);
      ((SubField)totalCyclesField.subFields.get(3)).addMap(1, 66L);
      ((SubField)totalCyclesField.subFields.get(3)).addMap(1, 65L);
      // SINT8 temperatures at scale 1 span -128 to 127 C.
      Field avgTemperature = new Field("avg_temperature", 17, 1, 1.0D, 0.0D, "C", false, Profile.Type.SINT8);
      splitSummaryMesg.addField(avgTemperature);
      Field maxTemperature = new Field("max_temperature", 18, 1, 1.0D, 0.0D, "C", false, Profile.Type.SINT8);
      splitSummaryMesg.addField(maxTemperature);
      Field minTemperature = new Field("min_temperature", 19, 1, 1.0D, 0.0D, "C", false, Profile.Type.SINT8);
      splitSummaryMesg.addField(minTemperature);
      // Scale 10 keeps one decimal in millimetres, so a raw 95 reads as 9.5 mm.
      Field avgVerticalOscillation = new Field("avg_vertical_oscillation", 20, 132, 10.0D, 0.0D, "mm", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(avgVerticalOscillation);
      // Scale 100 gives hundredths of a percent, so a raw 875 reads as 8.75 percent.
      Field avgVerticalRatio = new Field("avg_vertical_ratio", 21, 132, 100.0D, 0.0D, "percent", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(avgVerticalRatio);
      Field avgStanceTime = new Field("avg_stance_time", 22, 132, 10.0D, 0.0D, "ms", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(avgStanceTime);
      Field avgStanceTimeBalance = new Field("avg_stance_time_balance", 23, 132, 100.0D, 0.0D, "percent", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(avgStanceTimeBalance);
      Field avgStepLength = new Field("avg_step_length", 24, 132, 10.0D, 0.0D, "mm", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(avgStepLength);
      Field avgPower = new Field("avg_power", 25, 132, 1.0D, 0.0D, "watts", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(avgPower);
      Field maxPower = new Field("max_power", 26, 132, 1.0D, 0.0D, "watts", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(maxPower);
      Field normalizedPower = new Field("normalized_power", 27, 132, 1.0D, 0.0D, "watts", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(normalizedPower);
      // This is stored with code 132 under type LEFT_RIGHT_BALANCE_100; how its bits divide is set
      // by that type, not here.
      Field leftRightBalance = new Field("left_right_balance", 28, 132, 1.0D, 0.0D, "", false, Profile.Type.LEFT_RIGHT_BALANCE_100);
      splitSummaryMesg.addField(leftRightBalance);
      // Scale 1000, like total_timer_time, so a raw 61250 reads as 61.25 s.
      Field timeStanding = new Field("time_standing", 29, 134, 1000.0D, 0.0D, "s", false, Profile.Type.UINT32);
      splitSummaryMesg.addField(timeStanding);
      // Signed millimetres, so a value can fall on either side of zero, from -128 to 127 mm.
      Field avgLeftPco = new Field("avg_left_pco", 30, 1, 1.0D, 0.0D, "mm", false, Profile.Type.SINT8);
      splitSummaryMesg.addField(avgLeftPco);
      Field avgRightPco = new Field("avg_right_pco", 31, 1, 1.0D, 0.0D, "mm", false, Profile.Type.SINT8);
      splitSummaryMesg.addField(avgRightPco);
      // Scale 0.7111111 is about 256/360, so one byte spans a full turn. A raw 128 divided by
      // 0.7111111 reads as about 180 degrees, and a raw 255 as about 358.6.
      Field avgLeftPowerPhase = new Field("avg_left_power_phase", 32, 2, 0.7111111D, 0.0D, "degrees", false, Profile.Type.UINT8);
      splitSummaryMesg.addField(avgLeftPowerPhase);
      Field avgLeftPowerPhasePeak = new Field("avg_left_power_phase_peak", 33, 2, 0.7111111D, 0.0D, "degrees", false, Profile.Type.UINT8);
      splitSummaryMesg.addField(avgLeftPowerPhasePeak);
      Field avgRightPowerPhase = new Field("avg_right_power_phase", 34, 2, 0.7111111D, 0.0D, "degrees", false, Profile.Type.UINT8);
      splitSummaryMesg.addField(avgRightPowerPhase);
      Field avgRightPowerPhasePeak = new Field("avg_right_power_phase_peak", 35, 2, 0.7111111D, 0.0D, "degrees", false, Profile.Type.UINT8);
      splitSummaryMesg.addField(avgRightPowerPhasePeak);
      Field avgPowerPosition = new Field("avg_power_position", 36, 132, 1.0D, 0.0D, "watts", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(avgPowerPosition);
      Field maxPowerPosition = new Field("max_power_position", 37, 132, 1.0D, 0.0D, "watts", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(maxPowerPosition);
      // Scale 2 gives half-percent steps: a raw 185 reads as 92.5 percent, and the UINT8 range
      // stops at 127.5.
      Field avgLeftTorqueEffectiveness = new Field("avg_left_torque_effectiveness", 38, 2, 2.0D, 0.0D, "percent", false, Profile.Type.UINT8);
      splitSummaryMesg.addField(avgLeftTorqueEffectiveness);
      Field avgRightTorqueEffectiveness = new Field("avg_right_torque_effectiveness", 39, 2, 2.0D, 0.0D, "percent", false, Profile.Type.UINT8);
      splitSummaryMesg.addField(avgRightTorqueEffectiveness);
      Field avgLeftPedalSmoothness = new Field("avg_left_pedal_smoothness", 40, 2, 2.0D, 0.0D, "percent", false, Profile.Type.UINT8);
      splitSummaryMesg.addField(avgLeftPedalSmoothness);
      Field avgRightPedalSmoothness = new Field("avg_right_pedal_smoothness", 41, 2, 2.0D, 0.0D, "percent", false, Profile.Type.UINT8);
      splitSummaryMesg.addField(avgRightPedalSmoothness);
      Field avgCombinedPedalSmoothness = new Field("avg_combined_pedal_smoothness", 42, 2, 2.0D, 0.0D, "percent", false, Profile.Type.UINT8);
      splitSummaryMesg.addField(avgCombinedPedalSmoothness);
      // FLOAT32 fields with scale 1 carry their value without integer scaling.
      Field avgFlow = new Field("avg_flow", 43, 136, 1.0D, 0.0D, "Flow", false, Profile.Type.FLOAT32);
      splitSummaryMesg.addField(avgFlow);
      Field totalGrit = new Field("total_grit", 44, 136, 1.0D, 0.0D, "kGrit", false, Profile.Type.FLOAT32);
      splitSummaryMesg.addField(totalGrit);
      // Scale 1000 on a UINT16 means a raw 320 reads as 0.32 m^2, with a maximum of 65.535.
      Field avgCda = new Field("avg_cda", 45, 132, 1000.0D, 0.0D, "m^2", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(avgCda);
      Field avgWattsPerCda = new Field("avg_watts_per_cda", 46, 132, 1.0D, 0.0D, "Watts/m^2", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(avgWattsPerCda);
      Field swimStroke = new Field("swim_stroke", 47, 0, 1.0D, 0.0D, "", false, Profile.Type.SWIM_STROKE);
      splitSummaryMesg.addField(swimStroke);
      Field numActiveLengths = new Field("num_active_lengths", 48, 132, 1.0D, 0.0D, "lengths", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(numActiveLengths);
      Field avgSwolf = new Field("avg_swolf", 49, 132, 1.0D, 0.0D, "", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(avgSwolf);
      Field avgStrokeDistance = new Field("avg_stroke_distance", 50, 132, 100.0D, 0.0D, "m", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(avgStrokeDistance);
      // Scale 10, so a raw 185 reads as 18.5 strokes per length.
      Field avgStrokesPerLength = new Field("avg_strokes_per_length", 51, 132, 10.0D, 0.0D, "strokes / length", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(avgStrokesPerLength);
      Field avgAscent = new Field("avg_ascent", 52, 132, 1.0D, 0.0D, "m", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(avgAscent);
      Field maxAscent = new Field("max_ascent", 53, 132, 1.0D, 0.0D, "m", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(maxAscent);
      Field climbGradingScale = new Field("climb_grading_scale", 54, 0, 1.0D, 0.0D, "", false, Profile.Type.CLIMB_GRADING_SCALE);
      splitSummaryMesg.addField(climbGradingScale);
      // Holds the grade as a number whose reading depends on climb_grading_scale. The sub-fields
      // below only rename it for each scale and keep scale 1.
      Field climbMaxGradeValue = new Field("climb_max_grade_value", 55, 134, 1.0D, 0.0D, "", false, Profile.Type.UINT32);
      splitSummaryMesg.addField(climbMaxGradeValue);
      // sub-fields selected by the value of climb_grading_scale (field number 54)
      int sizeWithClimbMaxGradeValue = splitSummaryMesg.fields.size();
      // Uses the last-entry lookup again, so climb_max_grade_value must be the field just added.
      Field climbMaxGradeValueField = (Field)splitSummaryMesg.fields.get(sizeWithClimbMaxGradeValue - 1);
      // These sub-fields pass 0 as their type code where the parent passes 134. Each one is
      // selected by climb_grading_scale (field 54) with a map value equal to its list index: value
      // 0 gives climb_max_grade_yds, and the values run up to 10 for climb_max_grade_dankyu,
      // eleven sub-fields in all.
      SubField climbMaxGradeYds = new SubField("climb_max_grade_yds", 0, 1.0D, 0.0D, "");
      climbMaxGradeValueField.subFields.add(climbMaxGradeYds);
      ((SubField)climbMaxGradeValueField.subFields.get(0)).addMap(54, 0L);
      SubField climbMaxGradeUiaa = new SubField("climb_max_grade_uiaa", 0, 1.0D, 0.0D, "");
      climbMaxGradeValueField.subFields.add(climbMaxGradeUiaa);
      ((SubField)climbMaxGradeValueField.subFields.get(1)).addMap(54, 1L);
      SubField climbMaxGradeFrench = new SubField("climb_max_grade_french", 0, 1.0D, 0.0D, "");
      climbMaxGradeValueField.subFields.add(climbMaxGradeFrench);
      ((SubField)climbMaxGradeValueField.subFields.get(2)).addMap(54, 2L);
      SubField climbMaxGradeBritishAdjectival = new SubField("climb_max_grade_british_adjectival", 0, 1.0D, 0.0D, "");
      climbMaxGradeValueField.subFields.add(climbMaxGradeBritishAdjectival);
      ((SubField)climbMaxGradeValueField.subFields.get(3)).addMap(54, 3L);
      SubField climbMaxGradeBritishTechnical = new SubField("climb_max_grade_british_technical", 0, 1.0D, 0.0D, "");
      climbMaxGradeValueField.subFields.add(climbMaxGradeBritishTechnical);
      ((SubField)climbMaxGradeValueField.subFields.get(4)).addMap(54, 4L);
      SubField climbMaxGradeEwbank = new SubField("climb_max_grade_ewbank", 0, 1.0D, 0.0D, "");
      climbMaxGradeValueField.subFields.add(climbMaxGradeEwbank);
      ((SubField)climbMaxGradeValueField.subFields.get(5)).addMap(54, 5L);
      SubField climbMaxGradeBrazilian = new SubField("climb_max_grade_brazilian", 0, 1.0D, 0.0D, "");
      climbMaxGradeValueField.subFields.add(climbMaxGradeBrazilian);
      ((SubField)climbMaxGradeValueField.subFields.get(6)).addMap(54, 6L);
      SubField climbMaxGradeSaxon = new SubField("climb_max_grade_saxon", 0, 1.0D, 0.0D, "");
      climbMaxGradeValueField.subFields.add(climbMaxGradeSaxon);
      ((SubField)climbMaxGradeValueField.subFields.get(7)).addMap(54, 7L);
      SubField climbMaxGradeVermin = new SubField("climb_max_grade_vermin", 0, 1.0D, 0.0D, "");
      climbMaxGradeValueField.subFields.add(climbMaxGradeVermin);
      ((SubField)climbMaxGradeValueField.subFields.get(8)).addMap(54, 8L);
      SubField climbMaxGradeFont = new SubField("climb_max_grade_font", 0, 1.0D, 0.0D, "");
      climbMaxGradeValueField.subFields.add(climbMaxGradeFont);
      ((SubField)climbMaxGradeValueField.subFields.get(9)).addMap(54, 9L);
      // This is the last of the eleven climb sub-fields, and the get index 10 must stay equal to
      // its position in the list.
      SubField climbMaxGradeDankyu = new SubField("climb_max_grade_dankyu", 0, 1.0D, 0.0D, "");
      climbMaxGradeValueField.subFields.add(climbMaxGradeDankyu);
      ((SubField)climbMaxGradeValueField.subFields.get(10)).addMap(54, 10L);
      Field numFalls = new Field("num_falls", 56, 132, 1.0D, 0.0D, "", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(numFalls);
      Field numClimbSends = new Field("num_climb_sends", 57, 132, 1.0D, 0.0D, "", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(numClimbSends);
      Field numClimbsAttempted = new Field("num_climbs_attempted", 58, 132, 1.0D, 0.0D, "", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(numClimbsAttempted);
      Field numClimbsCompleted = new Field("num_climbs_completed", 59, 132, 1.0D, 0.0D, "", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(numClimbsCompleted);
      // Same scale 100 as total_distance, so a raw 500000 reads as 5000 m.
      Field maxDistance = new Field("max_distance", 60, 134, 100.0D, 0.0D, "m", false, Profile.Type.UINT32);
      splitSummaryMesg.addField(maxDistance);
      Field paceBandGoalTime = new Field("pace_band_goal_time", 61, 134, 1000.0D, 0.0D, "s", false, Profile.Type.UINT32);
      splitSummaryMesg.addField(paceBandGoalTime);
      Field paceBandGoalDistance = new Field("pace_band_goal_distance", 62, 134, 100.0D, 0.0D, "m", false, Profile.Type.UINT32);
      splitSummaryMesg.addField(paceBandGoalDistance);
      // A UINT16 at scale 1000 caps this speed at 65.535 m/s, unlike avg_speed and max_speed,
      // which use UINT32.
      Field paceBandGoalAvgSpeed = new Field("pace_band_goal_avg_speed", 63, 132, 1000.0D, 0.0D, "m/s", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(paceBandGoalAvgSpeed);
      Field metabolicCalories = new Field("metabolic_calories", 64, 132, 1.0D, 0.0D, "kcal", false, Profile.Type.UINT16);
      splitSummaryMesg.addField(metabolicCalories);
      Field activeTime = new Field("active_time", 65, 134, 1000.0D, 0.0D, "s", false, Profile.Type.UINT32);
      splitSummaryMesg.addField(activeTime);
      // Scale 100 on a single byte holds hundredths of a metre: a raw 45 reads as 0.45 m, and the
      // byte caps the value at 2.55 m.
      Field totalFractionalAscent = new Field("total_fractional_ascent", 66, 2, 100.0D, 0.0D, "m", false, Profile.Type.UINT8);
      splitSummaryMesg.addField(totalFractionalAscent);
      Field totalFractionalDescent = new Field("total_fractional_descent", 67, 2, 100.0D, 0.0D, "m", false, Profile.Type.UINT8);
      splitSummaryMesg.addField(totalFractionalDescent);
      Field avgFractionalAscent = new Field("avg_fractional_ascent", 68, 2, 100.0D, 0.0D, "m", false, Profile.Type.UINT8);
      splitSummaryMesg.addField(avgFractionalAscent);
      Field maxFractionalAscent = new Field("max_fractional_ascent", 69, 2, 100.0D, 0.0D, "m", false, Profile.Type.UINT8);
      splitSummaryMesg.addField(maxFractionalAscent);
      // The parent uses scale 1. Its only sub-field, chosen when split_type (field 0) equals 21,
      // rescales the same raw value by 1000. A raw 4500 therefore reads as 4500 in general but as
      // 4.5 m/s for that split type.
      Field avgBest5MeanMax10SecondValues = new Field("avg_best_5_mean_max_10_second_values", 70, 134, 1.0D, 0.0D, "", false, Profile.Type.UINT32);
      splitSummaryMesg.addField(avgBest5MeanMax10SecondValues);
      // sub-field selected by the value of split_type (field number 0)
      int sizeWithAvgBest5MeanMax10SecondValues = splitSummaryMesg.fields.size();
      // Relies on avg_best_5_mean_max_10_second_values being the field just added.
      Field avgBest5MeanMax10SecondValuesField = (Field)splitSummaryMesg.fields.get(sizeWithAvgBest5MeanMax10SecondValues - 1);
      SubField avgBest5MeanMax10SecondSpeeds = new SubField("avg_best_5_mean_max_10_second_speeds", 134, 1000.0D, 0.0D, "m/s");
      avgBest5MeanMax10SecondValuesField.subFields.add(avgBest5MeanMax10SecondSpeeds);
      ((SubField)avgBest5MeanMax10SecondValuesField.subFields.get(0)).addMap(0, 21L);
      // Added after the sub-field setup, so it does not disturb the last-entry lookup above.
      Field avgGradeAdjustedSpeed = new Field("avg_grade_adjusted_speed", 71, 134, 1000.0D, 0.0D, "m/s", false, Profile.Type.UINT32);
      splitSummaryMesg.addField(avgGradeAdjustedSpeed);
      // Checksum 252 and pad 251 end the list, the same pair that closes every message in these
      // files.
      Field checksum = new Field("checksum", 252, 2, 1.0D, 0.0D, "", false, Profile.Type.CHECKSUM);
      splitSummaryMesg.addField(checksum);
      Field pad = new Field("pad", 251, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE);
      splitSummaryMesg.addField(pad);
   }

   /**
    * Views an existing generic Mesg as a split summary through the superclass constructor; the
    * static definition is not touched here.
    */
   public SplitSummaryMesg(Mesg mesg) {
      super(mesg);
   }
}
