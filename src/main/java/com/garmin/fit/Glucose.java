/*
 * Builds the shared template for message 62, "glucose", with a timestamp, a concentration, a
 * marker, checksum and pad.
 */
package com.garmin.fit;

public class Glucose extends Mesg {
  public static final Mesg GLUCOSE = new Mesg("glucose", 62);

  public Glucose(Mesg message) {
    super(message);
  }

  static {
    GLUCOSE.addField(
      new Field("timestamp", 253, 134, 1.0, 0, "s", false,
          Profile.Type.DATE_TIME));
    // The scale is 1.0 with units mg/dL, so a stored 110 reads as 110 mg/dL without conversion.
    GLUCOSE.addField(
      new Field("concentration", 0, 132, 1.0, 0, "mg/dL", false,
          Profile.Type.UINT16));
    GLUCOSE.addField(
      new Field("marker", 1, 0, 1.0, 0, "", false,
          Profile.Type.GLUCOSE_MARKER_TYPE));
    GLUCOSE.addField(
      new Field("checksum", 252, 2, 1.0, 0, "", false,
          Profile.Type.CHECKSUM));
    GLUCOSE.addField(
      new Field("pad", 251, 13, 1.0, 0, "", false,
          Profile.Type.BYTE));
  }
}
