package com.garmin.fit;

/**
 * Definition of the beat_intervals message (number 290).
 */
public class BeatIntervalsMesg extends Mesg {

    /**
     * Built once when the class initialises; all users share this definition.
     */
    public static final Mesg mesg = createMesg();

    public BeatIntervalsMesg(Mesg mesg) {
        super(mesg);
    }

    private static Mesg createMesg() {
        Mesg mesg = new Mesg("beat_intervals", 290);

        Field field;

        // Field 253 - Type: DATE_TIME, Scale: 1.0, Offset: 0.0
        field = new Field("timestamp", 253, 134, 1, 0, "", false, Profile.Type.DATE_TIME);
        mesg.g(field);

        // Field 0 - Type: UINT16, Scale: 1.0, Offset: 0.0
        field = new Field("timestamp_ms", 0, 132, 1, 0, "ms", false, Profile.Type.UINT16);
        mesg.g(field);

        // Field 1 - Type: UINT16, Scale: 1.0, Offset: 0.0
        field = new Field("time", 1, 132, 1, 0, "ms", false, Profile.Type.UINT16);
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
