package com.garmin.fit;

/**
 * Definition of the vector_air_settings message (number 277).
 */
public class VectorAirSettingsMesg extends Mesg {

    /**
     * Built once when the class initialises and shared by every reader of this constant.
     */
    public static final Mesg mesg = createMesg();

    public VectorAirSettingsMesg(Mesg mesg) {
        super(mesg);
    }

    private static Mesg createMesg() {
        Mesg mesg = new Mesg("vector_air_settings", 277);

        Field field;

        // Field 0 - Type: UINT16, Scale: 100.0, Offset: 0.0
        field = new Field("rider_weight", 0, 132, 100,  0, "kg", false, Profile.Type.UINT16);
        mesg.g(field);

        // Field 1 - Type: UINT16, Scale: 10.0, Offset: 0.0
        field = new Field("rider_height", 1, 132, 10,  0, "mm", false, Profile.Type.UINT16);
        mesg.g(field);

        // Field 2 - Type: UINT16, Scale: 100.0, Offset: 0.0
        field = new Field("bike_weight", 2, 132, 100,  0, "kg", false, Profile.Type.UINT16);
        mesg.g(field);

        // Field 3 - Type: UINT16, Scale: 1.0, Offset: 0.0
        field = new Field("wheel_size", 3, 132, 1,  0, "mm", false, Profile.Type.UINT16);
        mesg.g(field);

        // Field 4 - Type: UINT32Z, Scale: 1.0, Offset: 0.0
        field = new Field("spd_ant_id", 4, 140, 1,  0, "", false, Profile.Type.UINT32Z);
        mesg.g(field);

        // Field 5 - Type: UINT32Z, Scale: 1.0, Offset: 0.0
        field = new Field("power_ant_id", 5, 140, 1,  0, "", false, Profile.Type.UINT32Z);
        mesg.g(field);

        // Field 6 - Type: UINT8, Scale: 1.0, Offset: 0.0
        field = new Field("logging", 6, 2, 1,  0, "", false, Profile.Type.UINT8);
        mesg.g(field);

        // Field 252 - Type: CHECKSUM, Scale: 1.0, Offset: 0.0
        field = new Field("checksum", 252, 2, 1,  0, "", false, Profile.Type.CHECKSUM);
        mesg.g(field);

        // Field 251 - Type: BYTE, Scale: 1.0, Offset: 0.0
        field = new Field("pad", 251, 13, 1,  0, "", false, Profile.Type.BYTE);
        mesg.g(field);

        return mesg;
    }

}
