/*
 * Describes message 377, gh_partner_data_metadata, with a static template g that is filled once at
 * class load, before any code can read it.
 */
package com.garmin.fit;

public class n4_2 extends Mesg {
    public static final Mesg g = new Mesg("gh_partner_data_metadata", 377);

    static {
        // Timestamp is field 253 while local_timestamp is field 0; both count seconds.
        g.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "s", false, Profile.Type.DATE_TIME));
        g.addField(new Field("local_timestamp", 0, 134, 1.0d, 0.0d, "s", false, Profile.Type.LOCAL_DATE_TIME));
        g.addField(new Field("data_type", 1, 0, 1.0d, 0.0d, "", false, Profile.Type.GH_PARTNER_DATA_TYPE));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public n4_2(Mesg message) {
        super(message);
    }
}
