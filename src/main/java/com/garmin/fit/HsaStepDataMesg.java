/*
 * Registers message 304, hsa_step_data, whose template holds a timestamp, a 16-bit processing
 * interval in seconds and a 32-bit step count, followed by the checksum and pad fields.
 */
package com.garmin.fit;

public class HsaStepDataMesg extends Mesg {
   public static final Mesg g;

   static {
      g = new Mesg("hsa_step_data", 304);
      g.addField(new Field("timestamp", 253, 134, 1.0D, 0.0D, "s", false, Profile.Type.DATE_TIME));
      g.addField(new Field("processing_interval", 0, 132, 1.0D, 0.0D, "s", false, Profile.Type.UINT16));
      g.addField(new Field("steps", 1, 134, 1.0D, 0.0D, "steps", false, Profile.Type.UINT32));
      g.addField(new Field("checksum", 252, 2, 1.0D, 0.0D, "", false, Profile.Type.CHECKSUM));
      g.addField(new Field("pad", 251, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE));
   }

   public HsaStepDataMesg(Mesg mesg) {
      super(mesg);
   }
}
