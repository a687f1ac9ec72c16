package com.garmin.fit;

/**
 * Definition of the accel_temp_cal_temp message (number 117).
 */
public class AccelTempCalTempMesg extends Mesg {

    /**
     * Built once when the class initialises; every user of this constant sees the same definition.
     */
    public static final Mesg mesg = createMesg();

    public AccelTempCalTempMesg(Mesg mesg) {
        super(mesg);
    }

    /**
     * Fields are passed to mesg.g in the listed order, so checksum and pad come after fields 0 and
     * 1 despite their higher numbers.
     */
    private static Mesg createMesg() {
        Mesg mesg = new Mesg("accel_temp_cal_temp", 117);

        Field field;

        // Field 0 - Type: UINT16, Scale: 1.0, Offset: 0.0
        field = new Field("temp_start_offset", 0, 132, 1, 0, "", false, Profile.Type.UINT16);
        mesg.g(field);

        // Field 1 - Type: UINT16, Scale: 1.0, Offset: 0.0
        field = new Field("num_points", 1, 132, 1, 0, "", false, Profile.Type.UINT16);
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
