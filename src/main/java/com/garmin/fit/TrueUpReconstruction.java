/*
 * Builds the shared template for message 368, "true_up_reconstruction", with daily totals such as
 * steps, ascent, descent, activity minutes, calories, body battery and pushes. These come with
 * three time fields and a parent index. Each field is added once in the static block, in ascending
 * field number from 0 to 12, between the timestamp at 253 and the closing checksum and pad.
 */
package com.garmin.fit;

public class TrueUpReconstruction extends Mesg {
  public static final Mesg TRUE_UP_RECONSTRUCTION = new Mesg("true_up_reconstruction", 368);

  public TrueUpReconstruction(Mesg message) {
    super(message);
  }

  static {
    TRUE_UP_RECONSTRUCTION.addField(
      new Field("timestamp", 253, 134, 1.0, 0, "s", false,
          Profile.Type.DATE_TIME));
    // parent_index is typed MESSAGE_INDEX but uses number 0 rather than 254, so it is an ordinary
    // data field in this message.
    TRUE_UP_RECONSTRUCTION.addField(
      new Field("parent_index", 0, 132, 1.0, 0, "", false,
          Profile.Type.MESSAGE_INDEX));
    // Two time fields, snapshot_time (DATE_TIME) and local_snapshot_time (LOCAL_DATE_TIME),
    // sit beside the record timestamp. Keep all three distinct.
    TRUE_UP_RECONSTRUCTION.addField(
      new Field("snapshot_time", 1, 134, 1.0, 0, "s", false,
          Profile.Type.DATE_TIME));
    TRUE_UP_RECONSTRUCTION.addField(
      new Field("local_snapshot_time", 2, 134, 1.0, 0, "s", false,
          Profile.Type.LOCAL_DATE_TIME));
    // steps is an unscaled UINT32 with units "steps", so a stored 8500 reads as 8500 steps.
    TRUE_UP_RECONSTRUCTION.addField(
      new Field("steps", 3, 134, 1.0, 0, "steps", false,
          Profile.Type.UINT32));
    // A scale of 1000.0 gives ascent three decimal places, so a stored 12345 reads as 12.345 m.
    // descent below uses the same encoding.
    TRUE_UP_RECONSTRUCTION.addField(
      new Field("ascent", 4, 134, 1000.0, 0, "m", false,
          Profile.Type.UINT32));
    TRUE_UP_RECONSTRUCTION.addField(
      new Field("descent", 5, 134, 1000.0, 0, "m", false,
          Profile.Type.UINT32));
    // The three minute counters are unscaled UINT16, so each one holds whole minutes from 0 to
    // 65535.
    TRUE_UP_RECONSTRUCTION.addField(
      new Field("total_activity_minutes", 6, 132, 1.0, 0, "minutes", false,
          Profile.Type.UINT16));
    TRUE_UP_RECONSTRUCTION.addField(
      new Field("moderate_activity_minutes", 7, 132, 1.0, 0, "minutes", false,
          Profile.Type.UINT16));
    TRUE_UP_RECONSTRUCTION.addField(
      new Field("vigorous_activity_minutes", 8, 132, 1.0, 0, "minutes", false,
          Profile.Type.UINT16));
    // active_calories is a whole kcal value in an unscaled UINT16, so a stored 420 reads as 420
    // kcal.
    TRUE_UP_RECONSTRUCTION.addField(
      new Field("active_calories", 9, 132, 1.0, 0, "kcal", false,
          Profile.Type.UINT16));
    // body_battery is an unscaled single byte with no units.
    TRUE_UP_RECONSTRUCTION.addField(
      new Field("body_battery", 10, 2, 1.0, 0, "", false,
          Profile.Type.UINT8));
    // body_battery_status is the only field in this document with the third argument 1, paired
    // with the BODY_BATTERY_STATUS type.
    TRUE_UP_RECONSTRUCTION.addField(
      new Field("body_battery_status", 11, 1, 1.0, 0, "", false,
          Profile.Type.BODY_BATTERY_STATUS));
    // pushes has the same UINT32 layout as steps but empty units.
    TRUE_UP_RECONSTRUCTION.addField(
      new Field("pushes", 12, 134, 1.0, 0, "", false,
          Profile.Type.UINT32));
    TRUE_UP_RECONSTRUCTION.addField(
      new Field("checksum", 252, 2, 1.0, 0, "", false,
          Profile.Type.CHECKSUM));
    TRUE_UP_RECONSTRUCTION.addField(
      new Field("pad", 251, 13, 1.0, 0, "", false,
          Profile.Type.BYTE));
  }
}
