/*
 * Registers message 298 with a timestamp, two SINT16 respiration averages each scaled by 100, and
 * closing checksum and pad fields.
 */
package com.garmin.fit;

public class RespirationRateWakeAverageMesg extends Mesg {
   public static final Mesg respirationRateWakeAverageMesg = new Mesg("respiration_rate_wake_average", 298);

   static {
      Field timestamp = new Field("timestamp", 253, 134, 1.0D, 0.0D, "", false, Profile.Type.DATE_TIME);
      respirationRateWakeAverageMesg.addField(timestamp);
      // Scale 100 keeps two decimals in an integer: a stored 1550 reads as 15.5 breaths/min, and
      // SINT16 caps the value near 327.67.
      Field dailyWakeAverage = new Field("respiration_rate_daily_wake_average", 0, 131, 100.0D, 0.0D, "breaths/min", false, Profile.Type.SINT16);
      respirationRateWakeAverageMesg.addField(dailyWakeAverage);
      Field longTermWakeAverage = new Field("respiration_rate_long_term_wake_average", 1, 131, 100.0D, 0.0D, "breaths/min", false, Profile.Type.SINT16);
      respirationRateWakeAverageMesg.addField(longTermWakeAverage);
      Field checksum = new Field("checksum", 252, 2, 1.0D, 0.0D, "", false, Profile.Type.CHECKSUM);
      respirationRateWakeAverageMesg.addField(checksum);
      Field pad = new Field("pad", 251, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE);
      respirationRateWakeAverageMesg.addField(pad);
   }

   /**
    * Adapts a generic Mesg to this type through Mesg's constructor.
    */
   public RespirationRateWakeAverageMesg(Mesg mesg) {
      super(mesg);
   }
}
