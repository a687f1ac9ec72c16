/*
 * Defines the round_info message, number 190, as a static Mesg assembled once when the class
 * loads. It holds golf round fields numbered 0 to 29 plus the shared timestamp, message_index,
 * checksum and pad entries. Each Profile.Type local is fetched once and reused for every later
 * field of that type. The public constructor only forwards an existing Mesg to the superclass.
 */
package com.garmin.fit;

public class h9_2 extends Mesg {

    public static final Mesg g;

    public h9_2( Mesg msg ) {
        super( msg );
    }

    static {
        g = new Mesg( "round_info", 190 );
        Profile.Type dateTimeType = Profile.Type.DATE_TIME;
        // timestamp, start_time and stop_time share the DATE_TIME type, while local_timestamp
        // alone uses LOCAL_DATE_TIME, so handle it on its own when converting times.
        g.g(new Field("timestamp", 253, 134, 1.0d, 0.0d, "s", false, dateTimeType));
        Profile.Type messageIndexType = Profile.Type.MESSAGE_INDEX;
        g.g(new Field("message_index", 254, 132, 1.0d, 0.0d, "", false, messageIndexType));
        Profile.Type uint32Type = Profile.Type.UINT32;
        g.g(new Field("global_course_id", 0, 134, 1.0d, 0.0d, "", false, uint32Type));
        Profile.Type stringType = Profile.Type.STRING;
        // course_name, back_nine_course_name and the two tee box names all use code 7 with a scale
        // of 1 and no unit.
        g.g(new Field("course_name", 1, 7, 1.0d, 0.0d, "", false, stringType));
        Profile.Type localDateTimeType = Profile.Type.LOCAL_DATE_TIME;
        g.g(new Field("local_timestamp", 2, 134, 1.0d, 0.0d, "s", false, localDateTimeType));
        g.g(new Field("start_time", 3, 134, 1.0d, 0.0d, "s", false, dateTimeType));
        g.g(new Field("stop_time", 4, 134, 1.0d, 0.0d, "s", false, dateTimeType));
        Profile.Type golfScoringTypeType = Profile.Type.GOLF_SCORING_TYPE;
        // Enum and BOOL fields both use code 0 here, so a new bool field should copy
        // use_handicap_scoring rather than the UINT8 code 2.
        g.g(new Field("scoring_method", 5, 0, 1.0d, 0.0d, "", false, golfScoringTypeType));
        Profile.Type boolType = Profile.Type.BOOL;
        g.g(new Field("use_handicap_scoring", 6, 0, 1.0d, 0.0d, "", false, boolType));
        g.g(new Field("use_stroke_counting", 7, 0, 1.0d, 0.0d, "", false, boolType));
        Profile.Type uint8Type = Profile.Type.UINT8;
        g.g(new Field("out_par", 8, 2, 1.0d, 0.0d, "", false, uint8Type));
        g.g(new Field("in_par", 9, 2, 1.0d, 0.0d, "", false, uint8Type));
        g.g(new Field("total_par", 10, 2, 1.0d, 0.0d, "", false, uint8Type));
        g.g(new Field("tee_box_used", 11, 7, 1.0d, 0.0d, "", false, stringType));
        g.g(new Field("tee_box_slope", 12, 2, 1.0d, 0.0d, "", false, uint8Type));
        // distance_walked is the only scaled field in this message: a scale of 10 makes a raw 1234
        // read as 123.4 m.
        g.g(new Field("distance_walked", 13, 134, 10.0d, 0.0d, "m", false, uint32Type));
        g.g(new Field("steps_walked", 14, 134, 1.0d, 0.0d, "steps", false, uint32Type));
        g.g(new Field("back_nine_global_course_id", 15, 134, 1.0d, 0.0d, "", false, uint32Type));
        g.g(new Field("back_nine_course_name", 16, 7, 1.0d, 0.0d, "", false, stringType));
        Profile.Type golfRoundTypeType = Profile.Type.GOLF_ROUND_TYPE;
        g.g(new Field("round_type", 17, 0, 1.0d, 0.0d, "", false, golfRoundTypeType));
        g.g(new Field("scorekeeper_profile_id", 18, 134, 1.0d, 0.0d, "", false, uint32Type));
        g.g(new Field("player_profile_id", 19, 134, 1.0d, 0.0d, "", false, uint32Type));
        Profile.Type sint8Type = Profile.Type.SINT8;
        // player_course_handicap is SINT8 with code 1, so it can hold negative values, unlike the
        // UINT8 par and slope fields.
        g.g(new Field("player_course_handicap", 20, 1, 1.0d, 0.0d, "", false, sint8Type));
        Profile.Type float32Type = Profile.Type.FLOAT32;
        // Tee box ratings are FLOAT32 with code 136 and scale 1, so fractional ratings are stored
        // as they are rather than through a scale factor.
        g.g(new Field("tee_box_rating", 21, 136, 1.0d, 0.0d, "", false, float32Type));
        Profile.Type golfTeeBoxType = Profile.Type.GOLF_TEE_BOX;
        g.g(new Field("tee_box_type", 22, 0, 1.0d, 0.0d, "", false, golfTeeBoxType));
        Profile.Type golfRoundPrivacyTypeType = Profile.Type.GOLF_ROUND_PRIVACY_TYPE;
        g.g(new Field("privacy_type", 23, 0, 1.0d, 0.0d, "", false, golfRoundPrivacyTypeType));
        g.g(new Field("club_track_on_putter", 24, 0, 1.0d, 0.0d, "", false, boolType));
        // Fields 25 to 28 repeat the tee box set numbered 11, 12, 21 and 22 for a second tee box,
        // with the same types and codes.
        g.g(new Field("second_tee_box_used", 25, 7, 1.0d, 0.0d, "", false, stringType));
        g.g(new Field("second_tee_box_slope", 26, 2, 1.0d, 0.0d, "", false, uint8Type));
        g.g(new Field("second_tee_box_rating", 27, 136, 1.0d, 0.0d, "", false, float32Type));
        g.g(new Field("second_tee_box_type", 28, 0, 1.0d, 0.0d, "", false, golfTeeBoxType));
        g.g(new Field("exclude_scorecard_from_stats", 29, 0, 1.0d, 0.0d, "", false, boolType));
        Profile.Type checksumType = Profile.Type.CHECKSUM;
        g.g(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, checksumType));
        Profile.Type byteType = Profile.Type.BYTE;
        g.g(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, byteType));
    }
}
