/*
 * Builds the pace_band_split definition, numbered 311, once at class load and keeps it in the
 * static g, handing each Field to g.g in the order written. The constructor only wraps an existing
 * Mesg and does not touch g.
 */
package com.garmin.fit;

public class h8_2 extends Mesg {

    public static final Mesg g;

    public h8_2( Mesg msg ) {
        super( msg );
    }

    static {
        g = new Mesg( "pace_band_split", 311 );
        Profile.Type messageIndexType = Profile.Type.MESSAGE_INDEX;
        g.g(new Field("message_index", 254, 132, 1.0d, 0.0d, "", false, messageIndexType));
        Profile.Type uint32Type = Profile.Type.UINT32;
        // A scale of 1000 with unit s turns a raw 65432 into 65.432 s; the distance fields use
        // 100, so a raw 150000 reads as 1500 m.
        g.g(new Field("cumulative_time", 0, 134, 1000.0d, 0.0d, "s", false, uint32Type));
        g.g(new Field("cumulative_distance", 1, 134, 100.0d, 0.0d, "m", false, uint32Type));
        g.g(new Field("target_split_time", 2, 134, 1000.0d, 0.0d, "s", false, uint32Type));
        g.g(new Field("target_split_distance", 3, 134, 100.0d, 0.0d, "m", false, uint32Type));
        Profile.Type uint16Type = Profile.Type.UINT16;
        // The average speed is UINT16 with scale 1000, so its largest raw value, 65535, reads as
        // 65.535 m/s.
        g.g(new Field("target_split_avg_speed", 4, 132, 1000.0d, 0.0d, "m/s", false, uint16Type));
        Profile.Type sint32Type = Profile.Type.SINT32;
        g.g(new Field("start_long", 9, 133, 1.0d, 0.0d, "semicircles", false, sint32Type));
        g.g(new Field("start_lat", 10, 133, 1.0d, 0.0d, "semicircles", false, sint32Type));
        g.g(new Field("end_long", 11, 133, 1.0d, 0.0d, "semicircles", false, sint32Type));
        g.g(new Field("end_lat", 12, 133, 1.0d, 0.0d, "semicircles", false, sint32Type));
        // Both elevation fields pair a scale of 5 with an offset of 500: raw 2600 gives 2600 / 5 -
        // 500 = 20 m, and raw 0 stands for -500 m.
        g.g(new Field("start_elevation", 13, 134, 5.0d, 500.0d, "m", false, uint32Type));
        g.g(new Field("end_elevation", 14, 134, 5.0d, 500.0d, "m", false, uint32Type));
        g.g(new Field("end_bearing", 15, 133, 1.0d, 0.0d, "semicircles", false, sint32Type));
        Profile.Type checksumType = Profile.Type.CHECKSUM;
        g.g(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, checksumType));
        Profile.Type byteType = Profile.Type.BYTE;
        g.g(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, byteType));
    }
}
