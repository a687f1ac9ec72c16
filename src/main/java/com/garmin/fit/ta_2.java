/*
 * Sets up the speed_zone FIT message, global number 53, as a static template g whose fields are
 * registered in the static block, and wraps decoded messages through the constructor.
 */
package com.garmin.fit;

/**
 * Implements the SpeedZone FIT message.
 */
public class ta_2 extends Mesg {

   public static final Mesg g = new Mesg("speed_zone", 53);

   static {
      g.g(new Field("message_index", 254, 132, 1.0, 0.0, "", false, Profile.Type.MESSAGE_INDEX));
      // A scale of 1000 means the stored integer is divided by 1000 on read, so a raw 5000 reads
      // as 5.0 m/s.
      g.g(new Field("high_value", 0, 132, 1000.0, 0.0, "m/s", false, Profile.Type.UINT16));
      g.g(new Field("name", 1, 7, 1.0, 0.0, "", false, Profile.Type.STRING));
      g.g(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
      g.g(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));

   }

   public ta_2(Mesg mesg) {
      super(mesg);
   }
}
