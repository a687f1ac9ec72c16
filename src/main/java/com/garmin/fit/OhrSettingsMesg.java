/*
 * Builds the static definition of message 188, ohr_settings: a timestamp, several on/off switches,
 * one boolean and a 16-bit sample rate in seconds, followed by checksum and pad fields, all added
 * once when the class loads.
 */
package com.garmin.fit;

public class OhrSettingsMesg extends Mesg {
   /**
    * This must stay declared above the static block: Java runs static initializers top to bottom,
    * so moving it below would make the addField calls run on null.
    */
   public static final Mesg ohrSettingsMesg = new Mesg("ohr_settings", 188);

   static {
      Field timestamp = new Field("timestamp", 253, 134, 1.0D, 0.0D, "s", false, Profile.Type.DATE_TIME);
      ohrSettingsMesg.addField(timestamp);
      Field enabled = new Field("enabled", 0, 0, 1.0D, 0.0D, "", false, Profile.Type.SWITCH);
      ohrSettingsMesg.addField(enabled);
      Field sampleRate = new Field("sample_rate", 1, 132, 1.0D, 0.0D, "s", false, Profile.Type.UINT16);
      ohrSettingsMesg.addField(sampleRate);
      Field transmitHrEnabled = new Field("transmit_hr_enabled", 2, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL);
      ohrSettingsMesg.addField(transmitHrEnabled);
      Field broadcastDuringActivity = new Field("broadcast_during_activity", 3, 0, 1.0D, 0.0D, "", false, Profile.Type.SWITCH);
      ohrSettingsMesg.addField(broadcastDuringActivity);
      Field swimEnabled = new Field("swim_enabled", 4, 0, 1.0D, 0.0D, "", false, Profile.Type.SWITCH);
      ohrSettingsMesg.addField(swimEnabled);
      Field duringSleepEnabled = new Field("during_sleep_enabled", 5, 0, 1.0D, 0.0D, "", false, Profile.Type.SWITCH);
      ohrSettingsMesg.addField(duringSleepEnabled);
      Field checksum = new Field("checksum", 252, 2, 1.0D, 0.0D, "", false, Profile.Type.CHECKSUM);
      ohrSettingsMesg.addField(checksum);
      Field pad = new Field("pad", 251, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE);
      ohrSettingsMesg.addField(pad);
   }

   /**
    * Wraps an already decoded generic Mesg through the superclass constructor; the static
    * definition is not referenced here.
    */
   public OhrSettingsMesg(Mesg mesg) {
      super(mesg);
   }
}
