package com.garmin.fit;

/**
 * Definition of the round_info_2 message (number 286).
 */
public class RoundInfo2Mesg extends Mesg {

    /**
     * Built once when the class initialises and shared by every reader of this constant, so any
     * change to it reaches all of them.
     */
    public static final Mesg mesg = createMesg();

    /**
     * The parameter shadows the static definition, so super receives the caller's message, not the
     * one built below.
     */
    public RoundInfo2Mesg(Mesg mesg) {
        super(mesg);
    }

    private static Mesg createMesg() {
        Mesg mesg = new Mesg("round_info_2", 286);

        Field field;

        // Field 253 - Type: DATE_TIME, Scale: 1.0, Offset: 0.0
        field = new Field("timestamp", 253, 134, 1,  0, "s", false, Profile.Type.DATE_TIME);
        mesg.g(field);

        // Field 254 - Type: MESSAGE_INDEX, Scale: 1.0, Offset: 0.0
        field = new Field("message_index", 254, 132, 1,  0, "", false, Profile.Type.MESSAGE_INDEX);
        mesg.g(field);

        // Field 0 - Type: STRING, Scale: 1.0, Offset: 0.0
        field = new Field("second_tee_box_used", 0, 7, 1,  0, "", false, Profile.Type.STRING);
        mesg.g(field);

        // Field 1 - Type: UINT8, Scale: 1.0, Offset: 0.0
        field = new Field("second_tee_box_slope", 1, 2, 1,  0, "", false, Profile.Type.UINT8);
        mesg.g(field);

        // Field 2 - Type: FLOAT32, Scale: 1.0, Offset: 0.0
        field = new Field("second_tee_box_rating", 2, 136, 1,  0, "", false, Profile.Type.FLOAT32);
        mesg.g(field);

        // Field 3 - Type: GOLF_TEE_BOX, Scale: 1.0, Offset: 0.0
        field = new Field("second_tee_box_type", 3, 0, 1,  0, "", false, Profile.Type.GOLF_TEE_BOX);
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
