/*
 * Builds the template for message 234, which holds two profile counts and a last sync time. The
 * static block registers these fields once at class load, and the constructor passes an existing
 * Mesg up to the parent.
 */
package com.garmin.fit;

public class RosterHeaderMesg extends Mesg {
    public static final Mesg ROSTER_HEADER = new Mesg("roster_header", 234);

    public RosterHeaderMesg(Mesg mesg) {
        super(mesg);
    }

    static {
        // Both counts are unsigned 16-bit with scale 1, giving a range of 0–65535.
        ROSTER_HEADER.addField(new Field("num_batter_profiles", 0, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        ROSTER_HEADER.addField(new Field("num_bat_profiles", 1, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        ROSTER_HEADER.addField(new Field("last_sync_time", 2, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        ROSTER_HEADER.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        ROSTER_HEADER.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }
}
