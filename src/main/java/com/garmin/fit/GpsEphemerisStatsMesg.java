/*
 * Describes message 141, gps_ephemeris_stats, as a single static Mesg template built once when the
 * class loads. Its fields hold a validity flag, the start, end and seed times as 32-bit date-time
 * values, and the seed position in semicircles.
 */
package com.garmin.fit;

public class GpsEphemerisStatsMesg extends Mesg {
   public static final Mesg g;

   static {
      g = new Mesg("gps_ephemeris_stats", 141);
      g.addField(new Field("timestamp", 253, 134, 1.0D, 0.0D, "", false, Profile.Type.DATE_TIME));
      g.addField(new Field("valid", 0, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
      g.addField(new Field("start_time", 1, 134, 1.0D, 0.0D, "", false, Profile.Type.DATE_TIME));
      g.addField(new Field("end_time", 2, 134, 1.0D, 0.0D, "", false, Profile.Type.DATE_TIME));
      g.addField(new Field("seed_time", 3, 134, 1.0D, 0.0D, "", false, Profile.Type.DATE_TIME));
      // The seed position uses the signed 32-bit semicircle encoding with scale 1 and offset 0, so
      // raw and decoded values match.
      g.addField(new Field("seed_position_lat", 4, 133, 1.0D, 0.0D, "semicircles", false, Profile.Type.SINT32));
      g.addField(new Field("seed_position_long", 5, 133, 1.0D, 0.0D, "semicircles", false, Profile.Type.SINT32));
      g.addField(new Field("checksum", 252, 2, 1.0D, 0.0D, "", false, Profile.Type.CHECKSUM));
      g.addField(new Field("pad", 251, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE));
   }

   public GpsEphemerisStatsMesg(Mesg mesg) {
      super(mesg);
   }
}
