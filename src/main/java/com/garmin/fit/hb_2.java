package com.garmin.fit;

/**
 * Profile of the sport_settings message, number 296. Its only own fields are sport, sub_sport and
 * a uint8 start_threshold.
 */
public class hb_2 extends x6_2 {

    public static final x6_2 g;

    public hb_2( x6_2 msg ) {
        super( msg );
    }

    static {
        g = new x6_2( "sport_settings", 296 );
        g.g(new v3_2("message_index", 254, 132, 1.0d, 0.0d, "", false, Profile.Type.MESSAGE_INDEX));
        g.g(new v3_2("sport", 0, 0, 1.0d, 0.0d, "", false, Profile.Type.SPORT));
        g.g(new v3_2("sub_sport", 1, 0, 1.0d, 0.0d, "", false, Profile.Type.SUB_SPORT));
        g.g(new v3_2("start_threshold", 2, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.g(new v3_2("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.g(new v3_2("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }
}
