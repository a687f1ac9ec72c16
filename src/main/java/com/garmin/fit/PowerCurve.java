/*
 * Builds the shared template for message 280, "power_curve", where each record pairs a duration
 * with a power value and carries a curve type, an exclude flag and an index.
 */
package com.garmin.fit;

public class PowerCurve extends Mesg {
  public static final Mesg POWER_CURVE = new Mesg("power_curve", 280);

  public PowerCurve(Mesg message) {
    super(message);
  }

  static {
    POWER_CURVE.addField(
      new Field("timestamp", 253, 134, 1.0, 0, "", false,
          Profile.Type.DATE_TIME));
    POWER_CURVE.addField(
      new Field("message_index", 254, 132, 1.0, 0, "", false,
          Profile.Type.MESSAGE_INDEX));
    // This field's type, POWER_CURVE, shares its name with the message, but it is the type of a
    // single field numbered 0.
    POWER_CURVE.addField(
      new Field("type", 0, 0, 1.0, 0, "", false,
          Profile.Type.POWER_CURVE));
    // Both duration and power have scale 1.0, so a stored 300 and 250 read as 300 s and 250 watts.
    POWER_CURVE.addField(
      new Field("duration", 1, 132, 1.0, 0, "s", false,
          Profile.Type.UINT16));
    POWER_CURVE.addField(
      new Field("power", 2, 132, 1.0, 0, "watts", false,
          Profile.Type.UINT16));
    POWER_CURVE.addField(
      new Field("exclude", 3, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    POWER_CURVE.addField(
      new Field("checksum", 252, 2, 1.0, 0, "", false,
          Profile.Type.CHECKSUM));
    POWER_CURVE.addField(
      new Field("pad", 251, 13, 1.0, 0, "", false,
          Profile.Type.BYTE));
  }
}
