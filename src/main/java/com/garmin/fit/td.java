/*
 * Defines the voice_user_behavior FIT message, global number 374, as a static template g with a
 * timestamp and three 16-bit counters. The fields are registered in the static block, and the
 * constructor wraps decoded messages.
 */
package com.garmin.fit;

/**
 * Implements the VoiceUserBehavior FIT message.
 */
public class td extends Mesg {

   public static final Mesg g = new Mesg("voice_user_behavior", 374);

   static {
      g.g(new Field("timestamp", 253, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
      // The counters have scale 1 and no units, so a raw 3 reads as 3.
      g.g(new Field("voice_assistant_count", 0, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));
      g.g(new Field("incoming_bluetooth_call_count", 1, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));
      g.g(new Field("outgoing_bluetooth_call_count", 2, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));
      g.g(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
      g.g(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));

   }

   public td(Mesg mesg) {
      super(mesg);
   }
}
