/*
 * Describes the fields of message number 212 so that a generic FIT message can be read as a radar
 * profile entry. A static block fills the shared definition once, when the class loads, and the
 * constructor wraps an already decoded Mesg.
 */
package com.garmin.fit;

public class BikeRadarProfileMessage extends Mesg {
    public static final Mesg definition = new Mesg("bike_radar_profile", 212);

    static {
        definition.addField(new Field("message_index", 254, 132, 1.0D, 0.0D, "", false, Profile.Type.MESSAGE_INDEX));
        definition.addField(new Field("enabled", 0, 0, 1.0D, 0.0D, "", false, Profile.Type.BOOL));
        definition.addField(new Field("radar_ant_id", 1, 139, 1.0D, 0.0D, "", false, Profile.Type.UINT16Z));
        definition.addField(new Field("radar_ant_id_trans_type", 2, 10, 1.0D, 0.0D, "", false, Profile.Type.UINT8Z));
        definition.addField(new Field("checksum", 252, 2, 1.0D, 0.0D, "", false, Profile.Type.CHECKSUM));
        definition.addField(new Field("pad", 251, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE));
    }

    public BikeRadarProfileMessage(Mesg message) {
        super(message);
    }
}
