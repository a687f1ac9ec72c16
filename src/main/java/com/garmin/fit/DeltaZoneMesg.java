package com.garmin.fit;

/**
 * Definition of the delta_zone message (number 11).
 */
public class DeltaZoneMesg extends Mesg {

    /**
     * Built once when the class initialises; all users share this definition.
     */
    public static final Mesg mesg = createMesg();

    public DeltaZoneMesg(Mesg mesg) {
        super(mesg);
    }

    private static Mesg createMesg() {
        Mesg mesg = new Mesg("delta_zone", 11);

        Field field;

        // Field 254 - Type: MESSAGE_INDEX, Scale: 1.0, Offset: 0.0
        field = new Field("message_index", 254, 132, 1, 0, "", false, Profile.Type.MESSAGE_INDEX);
        mesg.g(field);

        // Field 1 - Type: DELTA_TARGET, Scale: 1.0, Offset: 0.0
        field = new Field("type", 1, 0, 1, 0, "", false, Profile.Type.DELTA_TARGET);
        mesg.g(field);

        // Field 2 - Type: UINT32, Scale: 1.0, Offset: 0.0
        field = new Field("value", 2, 134, 1, 0, "", false, Profile.Type.UINT32);
        mesg.g(field);

        // Field 3 - Type: STRING, Scale: 1.0, Offset: 0.0
        field = new Field("name", 3, 7, 1, 0, "", false, Profile.Type.STRING);
        mesg.g(field);

        // Field 4 - Type: UINT8, Scale: 1.0, Offset: 0.0
        field = new Field("delta", 4, 2, 1, 0, "", false, Profile.Type.UINT8);
        mesg.g(field);

        // Field 252 - Type: CHECKSUM, Scale: 1.0, Offset: 0.0
        field = new Field("checksum", 252, 2, 1, 0, "", false, Profile.Type.CHECKSUM);
        mesg.g(field);

        // Field 251 - Type: BYTE, Scale: 1.0, Offset: 0.0
        field = new Field("pad", 251, 13, 1, 0, "", false, Profile.Type.BYTE);
        mesg.g(field);

        return mesg;
    }

}
