/*
 * Builds the shared template for message 247, "strain_temp_cal_start", with two unscaled UINT16
 * fields, checksum and pad, and no timestamp.
 */
package com.garmin.fit;

public class StrainTempCalStart extends Mesg {
  public static final Mesg STRAIN_TEMP_CAL_START = new Mesg("strain_temp_cal_start", 247);

  public StrainTempCalStart(Mesg message) {
    super(message);
  }

  static {
    STRAIN_TEMP_CAL_START.addField(
      new Field("vex_start_offset", 0, 132, 1.0, 0, "", false,
          Profile.Type.UINT16));
    // num_points has scale 1.0 and no units, so it reads as a plain count from 0 to 65535.
    STRAIN_TEMP_CAL_START.addField(
      new Field("num_points", 1, 132, 1.0, 0, "", false,
          Profile.Type.UINT16));
    STRAIN_TEMP_CAL_START.addField(
      new Field("checksum", 252, 2, 1.0, 0, "", false,
          Profile.Type.CHECKSUM));
    STRAIN_TEMP_CAL_START.addField(
      new Field("pad", 251, 13, 1.0, 0, "", false,
          Profile.Type.BYTE));
  }
}
