package com.garmin.fit;

/**
 * Definition of the shot_info message (number 194).
 */
public class ShotInfoMesg extends Mesg {

    /**
     * Built once when the class initialises and shared by every reader of this constant.
     */
    public static final Mesg mesg = createMesg();

    /**
     * The parameter shadows the static definition, so super receives the caller's message, not
     * this class's own definition.
     */
    public ShotInfoMesg(Mesg mesg) {
        super(mesg);
    }

    /**
     * Fields are passed to mesg.g in listed order: timestamp first, then 0 to 25, then checksum
     * and pad, so the order does not follow the numbers.
     */
    private static Mesg createMesg() {
        Mesg mesg = new Mesg("shot_info", 194);

        Field field;

        // Field 253 - Type: DATE_TIME, Scale: 1.0, Offset: 0.0
        field = new Field("timestamp", 253, 134, 1, 0, "s", false, Profile.Type.DATE_TIME);
        mesg.g(field);

        // Field 0 - Type: UINT8, Scale: 1.0, Offset: 0.0
        field = new Field("player_index", 0, 2, 1,  0, "", false, Profile.Type.UINT8);
        mesg.g(field);

        // Field 1 - Type: UINT8, Scale: 1.0, Offset: 0.0
        field = new Field("hole_number", 1, 2, 1,  0, "", false, Profile.Type.UINT8);
        mesg.g(field);

        // Field 2 - Type: SINT32, Scale: 1.0, Offset: 0.0
        field = new Field("start_location_lat", 2, 133, 1,  0, "semicircles", false, Profile.Type.SINT32);
        mesg.g(field);

        // Field 3 - Type: SINT32, Scale: 1.0, Offset: 0.0
        field = new Field("start_location_long", 3, 133, 1,  0, "semicircles", false, Profile.Type.SINT32);
        mesg.g(field);

        // Field 4 - Type: SINT32, Scale: 1.0, Offset: 0.0
        field = new Field("stop_location_lat", 4, 133, 1,  0, "semicircles", false, Profile.Type.SINT32);
        mesg.g(field);

        // Field 5 - Type: SINT32, Scale: 1.0, Offset: 0.0
        field = new Field("stop_location_long", 5, 133, 1,  0, "semicircles", false, Profile.Type.SINT32);
        mesg.g(field);

        // Field 6 - Type: UINT32, Scale: 1.0, Offset: 0.0
        field = new Field("club_id_upper", 6, 134, 1,  0, "", false, Profile.Type.UINT32);
        mesg.g(field);

        // Field 7 - Type: UINT32, Scale: 1.0, Offset: 0.0
        field = new Field("club_id_lower", 7, 134, 1,  0, "", false, Profile.Type.UINT32);
        mesg.g(field);

        // Field 8 - Type: GOLF_SHOT_CONFIDENCE_LEVEL, Scale: 1.0, Offset: 0.0
        field = new Field("confidence_level", 8, 0, 1,  0, "", false, Profile.Type.GOLF_SHOT_CONFIDENCE_LEVEL);
        mesg.g(field);

        // Field 9 - Type: GOLF_AUTO_SHOT_TYPE, Scale: 1.0, Offset: 0.0
        field = new Field("auto_shot_type", 9, 0, 1,  0, "", false, Profile.Type.GOLF_AUTO_SHOT_TYPE);
        mesg.g(field);

        // Field 10 - Type: BOOL, Scale: 1.0, Offset: 0.0
        field = new Field("club_sensor", 10, 0, 1,  0, "", false, Profile.Type.BOOL);
        mesg.g(field);

        // Field 11 - Type: UINT8, Scale: 1.0, Offset: 0.0
        field = new Field("heart_rate", 11, 2, 1,  0, "bpm", false, Profile.Type.UINT8);
        mesg.g(field);

        // Field 12 - Type: UINT16, Scale: 100.0, Offset: 0.0
        field = new Field("swing_tempo", 12, 132, 100,  0, "", false, Profile.Type.UINT16);
        mesg.g(field);

        // Field 13 - Type: UINT32, Scale: 5.0, Offset: 500.0
        field = new Field("start_elevation", 13, 134, 5,  500, "m", false, Profile.Type.UINT32);
        mesg.g(field);

        // Field 14 - Type: UINT32, Scale: 1.0, Offset: 0.0
        field = new Field("vc_recommended_club_id_upper", 14, 134, 1,  0, "", false, Profile.Type.UINT32);
        mesg.g(field);

        // Field 15 - Type: UINT32, Scale: 1.0, Offset: 0.0
        field = new Field("vc_recommended_club_id_lower", 15, 134, 1,  0, "", false, Profile.Type.UINT32);
        mesg.g(field);

        // Field 16 - Type: UINT16, Scale: 100.0, Offset: 0.0
        field = new Field("vc_avg_strokes", 16, 132, 100,  0, "", false, Profile.Type.UINT16);
        mesg.g(field);

        // Field 17 - Type: SINT32, Scale: 1.0, Offset: 0.0
        field = new Field("vc_dispersion_nwc_lat", 17, 133, 1,  0, "semicircles", false, Profile.Type.SINT32);
        mesg.g(field);

        // Field 18 - Type: SINT32, Scale: 1.0, Offset: 0.0
        field = new Field("vc_dispersion_nwc_long", 18, 133, 1,  0, "semicircles", false, Profile.Type.SINT32);
        mesg.g(field);

        // Field 19 - Type: SINT32, Scale: 1.0, Offset: 0.0
        field = new Field("vc_dispersion_nec_lat", 19, 133, 1,  0, "semicircles", false, Profile.Type.SINT32);
        mesg.g(field);

        // Field 20 - Type: SINT32, Scale: 1.0, Offset: 0.0
        field = new Field("vc_dispersion_nec_long", 20, 133, 1,  0, "semicircles", false, Profile.Type.SINT32);
        mesg.g(field);

        // Field 21 - Type: SINT32, Scale: 1.0, Offset: 0.0
        field = new Field("vc_dispersion_sec_lat", 21, 133, 1,  0, "semicircles", false, Profile.Type.SINT32);
        mesg.g(field);

        // Field 22 - Type: SINT32, Scale: 1.0, Offset: 0.0
        field = new Field("vc_dispersion_sec_long", 22, 133, 1,  0, "semicircles", false, Profile.Type.SINT32);
        mesg.g(field);

        // Field 23 - Type: SINT32, Scale: 1.0, Offset: 0.0
        field = new Field("vc_dispersion_swc_lat", 23, 133, 1,  0, "semicircles", false, Profile.Type.SINT32);
        mesg.g(field);

        // Field 24 - Type: SINT32, Scale: 1.0, Offset: 0.0
        field = new Field("vc_dispersion_swc_long", 24, 133, 1,  0, "semicircles", false, Profile.Type.SINT32);
        mesg.g(field);

        // Field 25 - Type: GOLF_SHOT_TYPE, Scale: 1.0, Offset: 0.0
        field = new Field("vc_shot_type", 25, 0, 1,  0, "", false, Profile.Type.GOLF_SHOT_TYPE);
        mesg.g(field);

        // Field 252 - Type: CHECKSUM, Scale: 1.0, Offset: 0.0
        field = new Field("checksum", 252, 2, 1,  0, "", false, Profile.Type.CHECKSUM);
        mesg.g(field);

        // Field 251 - Type: BYTE, Scale: 1.0, Offset: 0.0
        field = new Field("pad", 251, 13, 1,  0, "", false, Profile.Type.BYTE);
        mesg.g(field);

        return mesg;
    }

}
