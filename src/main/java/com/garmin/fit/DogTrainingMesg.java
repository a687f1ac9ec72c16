/*
 * Defines the layout of message 348, dog_training: a static initializer builds one shared Mesg
 * template that records each field's number, base type, scale, offset, units and profile type, and
 * the constructor hands an existing Mesg to the Mesg constructor.
 */
package com.garmin.fit;

public class DogTrainingMesg extends Mesg {
   public static final Mesg g;

   static {
      g = new Mesg("dog_training", 348);
      g.addField(new Field("timestamp", 253, 134, 1.0D, 0.0D, "", false, Profile.Type.DATE_TIME));
      // Positions use base type 133, a signed 32-bit integer in semicircles, where 2^31
      // semicircles equal 180 degrees.
      g.addField(new Field("position_lat", 0, 133, 1.0D, 0.0D, "semicircles", false, Profile.Type.SINT32));
      g.addField(new Field("position_long", 1, 133, 1.0D, 0.0D, "semicircles", false, Profile.Type.SINT32));
      g.addField(new Field("gps_fix_type", 2, 0, 1.0D, 0.0D, "", false, Profile.Type.DOG_TRACKER_GPS_FIX_TYPE));
      g.addField(new Field("dog_type", 3, 0, 1.0D, 0.0D, "", false, Profile.Type.DOG_TYPE));
      g.addField(new Field("dog_status", 4, 0, 1.0D, 0.0D, "", false, Profile.Type.DOG_STATUS));
      g.addField(new Field("barks_per_minute", 5, 2, 1.0D, 0.0D, "", false, Profile.Type.UINT8));
      // Scale 1000 turns the raw unsigned 16-bit count into volts, so a raw 3700 decodes as 3.7 V.
      g.addField(new Field("battery_voltage", 6, 132, 1000.0D, 0.0D, "V", false, Profile.Type.UINT16));
      g.addField(new Field("charging_status", 7, 0, 1.0D, 0.0D, "", false, Profile.Type.PMIC_CHARGING_STATUS));
      g.addField(new Field("training_type", 8, 0, 1.0D, 0.0D, "", false, Profile.Type.DOG_TRAINING_TYPE));
      g.addField(new Field("checksum", 252, 2, 1.0D, 0.0D, "", false, Profile.Type.CHECKSUM));
      g.addField(new Field("pad", 251, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE));
   }

   public DogTrainingMesg(Mesg mesg) {
      super(mesg);
   }
}
