/*
 * Defines bike_data, number 50, as a static Mesg built at class load with timestamp,
 * event_timestamp, event_count and a BIKE_DATA_TYPE field named type, plus checksum and pad. The
 * constructor only forwards a Mesg.
 */
package com.garmin.fit;

public class i0_2 extends Mesg {

    public static final Mesg g;

    public i0_2( Mesg msg ) {
        super( msg );
    }

    static {
        g = new Mesg( "bike_data", 50 );
        Profile.Type dateTimeType = Profile.Type.DATE_TIME;
        g.g(new Field("timestamp", 253, 134, 1.0d, 0.0d, "", false, dateTimeType));
        Profile.Type uint16Type = Profile.Type.UINT16;
        // A scale of 1024 means a raw 2048 reads as 2 s.
        g.g(new Field("event_timestamp", 0, 132, 1024.0d, 0.0d, "s", false, uint16Type));
        g.g(new Field("event_count", 1, 132, 1.0d, 0.0d, "", false, uint16Type));
        Profile.Type bikeDataTypeType = Profile.Type.BIKE_DATA_TYPE;
        g.g(new Field("type", 2, 0, 1.0d, 0.0d, "", false, bikeDataTypeType));
        Profile.Type checksumType = Profile.Type.CHECKSUM;
        g.g(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, checksumType));
        Profile.Type byteType = Profile.Type.BYTE;
        g.g(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, byteType));
    }
}
