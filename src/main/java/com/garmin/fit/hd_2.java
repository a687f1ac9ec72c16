/*
 * Creates the vector_cadence_truth definition, number 153, in a static block. A component is
 * attached to time256 after that field is added and before the remaining fields are added.
 */
package com.garmin.fit;

public class hd_2 extends Mesg {

    public static final Mesg g;

    public hd_2( Mesg msg ) {
        super( msg );
    }

    static {
        g = new Mesg( "vector_cadence_truth", 153 );
        Profile.Type dateTimeType = Profile.Type.DATE_TIME;
        g.g(new Field("timestamp", 253, 134, 1.0d, 0.0d, "s", false, dateTimeType));
        Profile.Type uint8Type = Profile.Type.UINT8;
        // A scale of 256 turns a raw 128 into 0.5 s.
        g.g(new Field("time256", 0, 2, 256.0d, 0.0d, "s", false, uint8Type));
        // the field at list index 1 is time256
        g.fields.get(1).components.add(new FieldComponent(4, false, 8, 256.0d, 0.0d));
        Profile.Type uint16Type = Profile.Type.UINT16;
        g.g(new Field("crank_angle", 1, 132, 65536.0d, 0.0d, "brads", false, uint16Type));
        Profile.Type sint16Type = Profile.Type.SINT16;
        g.g(new Field("revolution_count", 2, 131, 1.0d, 0.0d, "", false, sint16Type));
        // With a scale of 32768, a raw 16384 reads as 0.5 s.
        g.g(new Field("fractional_timestamp", 4, 132, 32768.0d, 0.0d, "s", false, uint16Type));
        Profile.Type checksumType = Profile.Type.CHECKSUM;
        g.g(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, checksumType));
        Profile.Type byteType = Profile.Type.BYTE;
        g.g(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, byteType));
    }
}
