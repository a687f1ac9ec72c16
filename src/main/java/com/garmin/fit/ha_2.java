/*
 * Sets up the shotgun_round_data definition, number 301, once in a static block and stores it in
 * g. It covers a round's id and type, its scoring counts, its names and its station layout,
 * followed by the checksum and pad entries. The constructor only forwards an existing Mesg.
 */
package com.garmin.fit;

public class ha_2 extends Mesg {

    public static final Mesg g;

    public ha_2( Mesg msg ) {
        super( msg );
    }

    static {
        g = new Mesg( "shotgun_round_data", 301 );
        Profile.Type dateTimeType = Profile.Type.DATE_TIME;
        // Unlike round_info, this timestamp carries no unit string.
        g.g(new Field("timestamp", 253, 134, 1.0d, 0.0d, "", false, dateTimeType));
        Profile.Type uint32Type = Profile.Type.UINT32;
        g.g(new Field("round_id", 0, 134, 1.0d, 0.0d, "", false, uint32Type));
        Profile.Type trapRoundType = Profile.Type.TRAP_ROUND;
        g.g(new Field("round_type", 1, 0, 1.0d, 0.0d, "", false, trapRoundType));
        Profile.Type uint8Type = Profile.Type.UINT8;
        // hits and misses are UINT8, so each stays within 0 to 255, while score and break_factor
        // use UINT16 and shots uses UINT32.
        g.g(new Field("hits", 2, 2, 1.0d, 0.0d, "", false, uint8Type));
        g.g(new Field("misses", 3, 2, 1.0d, 0.0d, "", false, uint8Type));
        Profile.Type uint16Type = Profile.Type.UINT16;
        g.g(new Field("score", 4, 132, 1.0d, 0.0d, "", false, uint16Type));
        g.g(new Field("break_factor", 5, 132, 1.0d, 0.0d, "", false, uint16Type));
        Profile.Type stringType = Profile.Type.STRING;
        g.g(new Field("shooter_name", 6, 7, 1.0d, 0.0d, "", false, stringType));
        g.g(new Field("location", 7, 7, 1.0d, 0.0d, "", false, stringType));
        g.g(new Field("notes", 8, 7, 1.0d, 0.0d, "", false, stringType));
        g.g(new Field("shots", 9, 134, 1.0d, 0.0d, "", false, uint32Type));
        Profile.Type colorType = Profile.Type.COLOR;
        // clay_color uses the COLOR profile type with code 0, the same code as the TRAP_ROUND enum
        // in round_type.
        g.g(new Field("clay_color", 10, 0, 1.0d, 0.0d, "", false, colorType));
        g.g(new Field("starting_station", 11, 2, 1.0d, 0.0d, "", false, uint8Type));
        // handicap is labeled in decimeters but has a scale of 1, so a raw 150 reads as 150
        // decimeters and is not converted to metres.
        g.g(new Field("handicap", 12, 2, 1.0d, 0.0d, "decimeters", false, uint8Type));
        g.g(new Field("station_count", 13, 2, 1.0d, 0.0d, "", false, uint8Type));
        g.g(new Field("targets_per_station", 14, 2, 1.0d, 0.0d, "", false, uint8Type));
        Profile.Type checksumType = Profile.Type.CHECKSUM;
        g.g(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, checksumType));
        Profile.Type byteType = Profile.Type.BYTE;
        g.g(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, byteType));
    }
}
