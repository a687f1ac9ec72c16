/*
 * Defines message 251, accel_temp_cal_offset, as one shared static Mesg holding a SINT16 offset, a
 * bin-status byte, a checksum and a pad field, added once at class load. The constructor turns a
 * generic Mesg into this type.
 */
package com.garmin.fit;

public class AccelTempCalOffsetMesg extends Mesg {
   public static final Mesg accelTempCalOffsetMesg = new Mesg("accel_temp_cal_offset", 251);

   static {
      Field offset = new Field("offset", 0, 131, 1.0D, 0.0D, "", false, Profile.Type.SINT16);
      accelTempCalOffsetMesg.addField(offset);
      Field binFilled = new Field("bin_filled", 1, 2, 1.0D, 0.0D, "", false, Profile.Type.TEMP_CAL_BIN_STATUS);
      accelTempCalOffsetMesg.addField(binFilled);
      Field checksum = new Field("checksum", 252, 2, 1.0D, 0.0D, "", false, Profile.Type.CHECKSUM);
      accelTempCalOffsetMesg.addField(checksum);
      Field pad = new Field("pad", 251, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE);
      accelTempCalOffsetMesg.addField(pad);
   }

   public AccelTempCalOffsetMesg(Mesg mesg) {
      super(mesg);
   }
}
