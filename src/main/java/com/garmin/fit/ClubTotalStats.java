/*
 * Builds the shared template for message 322, "club_total_stats", which holds a timestamp, a round
 * count and three scaled averages.
 */
package com.garmin.fit;

public class ClubTotalStats extends Mesg {
  public static final Mesg CLUB_TOTAL_STATS = new Mesg("club_total_stats", 322);

  public ClubTotalStats(Mesg message) {
    super(message);
  }

  static {
    CLUB_TOTAL_STATS.addField(
      new Field("timestamp", 253, 134, 1.0, 0, "s", false,
          Profile.Type.DATE_TIME));
    CLUB_TOTAL_STATS.addField(
      new Field("club_tracking_round_cnt", 0, 134, 1.0, 0, "", false,
          Profile.Type.UINT32));
    // A scale of 100.0 on a signed 16-bit field gives two decimal places, so a stored -150 reads
    // as -1.50.
    CLUB_TOTAL_STATS.addField(
      new Field("avg_strokes_gained_bunker", 1, 131, 100.0, 0, "", false,
          Profile.Type.SINT16));
    // A single unsigned byte with scale 100 puts this field between 0.00 and 2.55, so a stored 185
    // reads as 1.85 putts.
    CLUB_TOTAL_STATS.addField(
      new Field("avg_putts_per_hole", 2, 2, 100.0, 0, "", false,
          Profile.Type.UINT8));
    // This field uses the same signed 16-bit type and scale of 100 as field 1, so a stored 1250
    // reads as 12.50.
    CLUB_TOTAL_STATS.addField(
      new Field("chip_miss_percentage", 3, 131, 100.0, 0, "", false,
          Profile.Type.SINT16));
    CLUB_TOTAL_STATS.addField(
      new Field("checksum", 252, 2, 1.0, 0, "", false,
          Profile.Type.CHECKSUM));
    CLUB_TOTAL_STATS.addField(
      new Field("pad", 251, 13, 1.0, 0, "", false,
          Profile.Type.BYTE));
  }
}
