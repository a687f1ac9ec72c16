/*
 * Registers sport_settings, number 296, as a static Mesg holding message_index, sport, sub_sport
 * and a UINT8 start_threshold, plus checksum and pad. The Profile.Type constants are passed
 * inline, and the constructor only forwards a Mesg.
 */
package com.garmin.fit;

public class hb_2 extends Mesg {

    public static final Mesg g;

    public hb_2( Mesg msg ) {
        super( msg );
    }

    static {
        g = new Mesg( "sport_settings", 296 );
        g.g(new Field("message_index", 254, 132, 1.0d, 0.0d, "", false, Profile.Type.MESSAGE_INDEX));
        g.g(new Field("sport", 0, 0, 1.0d, 0.0d, "", false, Profile.Type.SPORT));
        g.g(new Field("sub_sport", 1, 0, 1.0d, 0.0d, "", false, Profile.Type.SUB_SPORT));
        g.g(new Field("start_threshold", 2, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.g(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.g(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }
}
