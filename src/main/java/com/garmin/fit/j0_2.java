/*
 * Declares message 213, bike_light_profile, as a static template g for a light's ANT link, type,
 * beam, mode, settings and percentage levels, and builds instances from a Mesg.
 */
package com.garmin.fit;

public class j0_2 extends Mesg {
    public static final Mesg g = new Mesg("bike_light_profile", 213);
    static {
        g.addField(new Field("message_index", 254, 132, 1.0d, 0.0d, "", false, Profile.Type.MESSAGE_INDEX));
        g.addField(new Field("enabled", 0, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        // The ANT id and its transmission type use the z-suffixed unsigned types of 16 and 8 bits.
        // The settings field reuses the 16-bit code 139 for a bit-field profile type.
        g.addField(new Field("light_ant_id", 1, 139, 1.0d, 0.0d, "", false, Profile.Type.UINT16Z));
        g.addField(new Field("light_ant_id_trans_type", 2, 10, 1.0d, 0.0d, "", false, Profile.Type.UINT8Z));
        g.addField(new Field("bike_light_network_config", 3, 0, 1.0d, 0.0d, "", false, Profile.Type.BIKE_LIGHT_NETWORK_CONFIG_TYPE));
        g.addField(new Field("bike_light_type", 4, 0, 1.0d, 0.0d, "", false, Profile.Type.BIKE_LIGHT_LIGHT_TYPE));
        g.addField(new Field("bike_light_beam", 5, 0, 1.0d, 0.0d, "", false, Profile.Type.BIKE_LIGHT_BEAM_TYPE));
        g.addField(new Field("bike_light_mode", 6, 0, 1.0d, 0.0d, "", false, Profile.Type.BIKE_LIGHT_MODE_TYPE));
        g.addField(new Field("bike_light_settings", 7, 139, 1.0d, 0.0d, "", false, Profile.Type.BIKE_LIGHT_SETTINGS_BITS));
        // Both percent fields are single unsigned bytes at scale 1, so a raw 75 reads as 75 % with
        // no conversion.
        g.addField(new Field("bike_light_beam_focus", 8, 2, 1.0d, 0.0d, "%", false, Profile.Type.UINT8));
        g.addField(new Field("bike_light_radar_capable", 9, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        g.addField(new Field("bike_light_beam_intensity", 10, 2, 1.0d, 0.0d, "%", false, Profile.Type.UINT8));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    /**
     * Builds this message type from a Mesg through Mesg's constructor.
     */
    public j0_2(Mesg input) {
        super(input);
    }
}
