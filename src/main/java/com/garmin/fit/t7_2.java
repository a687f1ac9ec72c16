/*
 * Builds the music_player_event FIT message, global number 244, as a static template g that is
 * filled once when the class loads, and wraps an already decoded generic message as this type
 * through the constructor.
 */
package com.garmin.fit;

/**
 * Implements the MusicPlayerEvent FIT message.
 */
public class t7_2 extends Mesg {

   public static final Mesg g = new Mesg("music_player_event", 244);

   static {
      // The timestamp here uses field number 0, while the other messages in this document number
      // their timestamp 253.
      g.g(new Field("timestamp", 0, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
      g.g(new Field("music_player_state", 1, 0, 1.0, 0.0, "s", false, Profile.Type.MUSIC_PLAYER_EVENT));
      g.g(new Field("song_time", 2, 132, 1.0, 0.0, "s", false, Profile.Type.UINT16));
      g.g(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
      g.g(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));

   }

   public t7_2(Mesg mesg) {
      super(mesg);
   }
}
