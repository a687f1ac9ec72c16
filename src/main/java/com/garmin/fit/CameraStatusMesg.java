package com.garmin.fit;

/**
 * Definition of the camera_status message (number 219).
 */
public class CameraStatusMesg extends Mesg {

    /**
     * Built once when the class initialises and shared by every reader of this constant.
     */
    public static final Mesg mesg = createMesg();

    public CameraStatusMesg(Mesg mesg) {
        super(mesg);
    }

    private static Mesg createMesg() {
        // Fields are passed to mesg.g in listed order, with checksum and pad last.
        Mesg mesg = new Mesg("camera_status", 219);

        Field field;

        // Field 253 - Type: DATE_TIME, Scale: 1.0, Offset: 0.0
        field = new Field("timestamp", 253, 134, 1, 0, "s", false, Profile.Type.DATE_TIME);
        mesg.g(field);

        // Field 0 - Type: CASE_STATUS, Scale: 1.0, Offset: 0.0
        field = new Field("case_status", 0, 2, 1,  0, "", false, Profile.Type.CASE_STATUS);
        mesg.g(field);

        // Field 1 - Type: UINT8, Scale: 1.0, Offset: 0.0
        field = new Field("lens_status", 1, 2, 1,  0, "", false, Profile.Type.UINT8);
        mesg.g(field);

        // Field 2 - Type: UINT16, Scale: 1.0, Offset: 0.0
        field = new Field("timestamp_ms", 2, 132, 1,  0, "ms", false, Profile.Type.UINT16);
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
