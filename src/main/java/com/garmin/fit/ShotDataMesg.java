/*
 * Builds the template for message 300, which records one shot. Each shot has a timestamp,
 * identifiers and round position, a hit flag, clay distances and speeds, a reaction time, signed
 * aim offsets, break classification and direction, and signed score values. The static block
 * registers every field once at class load, and the constructor passes an existing Mesg up to the
 * parent.
 */
package com.garmin.fit;

public class ShotDataMesg extends Mesg {
    public static final Mesg SHOT_DATA = new Mesg("shot_data", 300);

    public ShotDataMesg(Mesg mesg) {
        super(mesg);
    }

    static {
        SHOT_DATA.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        // The shot id is a 32-bit unsigned value, wider than the single-byte shot_num, round_num
        // and station counters that follow.
        SHOT_DATA.addField(new Field("shot_id", 0, 134, 1.0d, 0.0d, "", false, Profile.Type.UINT32));
        SHOT_DATA.addField(new Field("hit", 1, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        SHOT_DATA.addField(new Field("handicap", 2, 2, 1.0d, 0.0d, "meters", false, Profile.Type.UINT8));
        SHOT_DATA.addField(new Field("shot_num", 3, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        SHOT_DATA.addField(new Field("round_num", 4, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        SHOT_DATA.addField(new Field("station", 5, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        SHOT_DATA.addField(new Field("clay_exit_distance", 6, 132, 1.0d, 0.0d, "meters", false, Profile.Type.UINT16));
        SHOT_DATA.addField(new Field("clay_break_distance", 7, 132, 1.0d, 0.0d, "meters", false, Profile.Type.UINT16));
        // The reaction time is stored in whole milliseconds at scale 1, so 250 means a quarter of
        // a second.
        SHOT_DATA.addField(new Field("reaction_time", 8, 132, 1.0d, 0.0d, "milliseconds", false, Profile.Type.UINT16));
        // The offsets are signed, so negative values place the shot on the opposite side from
        // positive ones, within -32768 to 32767 cm.
        SHOT_DATA.addField(new Field("horizontal_offset", 9, 131, 1.0d, 0.0d, "cm", false, Profile.Type.SINT16));
        SHOT_DATA.addField(new Field("vertical_offset", 10, 131, 1.0d, 0.0d, "cm", false, Profile.Type.SINT16));
        // Speeds are whole cm/s, so a raw 1500 corresponds to 15 m/s.
        SHOT_DATA.addField(new Field("clay_speed", 11, 134, 1.0d, 0.0d, "cm/s", false, Profile.Type.UINT32));
        SHOT_DATA.addField(new Field("shot_speed", 12, 134, 1.0d, 0.0d, "cm/s", false, Profile.Type.UINT32));
        SHOT_DATA.addField(new Field("break_category", 13, 0, 1.0d, 0.0d, "", false, Profile.Type.BREAK_TYPE));
        SHOT_DATA.addField(new Field("clay_direction", 14, 0, 1.0d, 0.0d, "", false, Profile.Type.CLAY_DIRECTION));
        // The score and break factor are signed bytes and hold -128 to 127.
        SHOT_DATA.addField(new Field("score", 15, 1, 1.0d, 0.0d, "", false, Profile.Type.SINT8));
        SHOT_DATA.addField(new Field("break_factor", 16, 1, 1.0d, 0.0d, "", false, Profile.Type.SINT8));
        SHOT_DATA.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        SHOT_DATA.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }
}
