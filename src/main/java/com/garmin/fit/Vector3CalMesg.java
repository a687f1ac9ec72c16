/*
 * Declares message 257, vector3_cal, as a static Mesg template of calibration values filled once
 * at class initialization. Several integer fields carry scales, so a stored count reads as a
 * fraction. The constructor wraps an existing generic Mesg.
 */
package com.garmin.fit;

public class Vector3CalMesg extends Mesg {
    public static final Mesg vector3CalMesg = new Mesg("vector3_cal", 257);

    static {
        // With scale 16.0, a stored force of 160 reads as 160 / 16.0 = 10.0. pedal_weight,
        // pedal_pco and mag read the same way.
        vector3CalMesg.addField(new Field("force", 0, 134, 16.0, 0, "", false, Profile.Type.UINT32));
        vector3CalMesg.addField(new Field("temperature", 1, 132, 1.0, 0, "", false, Profile.Type.UINT16));
        // handedness uses the SIDE profile type rather than a plain integer.
        vector3CalMesg.addField(new Field("handedness", 2, 0, 1.0, 0, "", false, Profile.Type.SIDE));
        vector3CalMesg.addField(new Field("strain_offset", 3, 131, 1.0, 0, "", false, Profile.Type.SINT16));
        // align uses scale 16384.0, so a stored 8192 reads as 0.5; adb_matrix uses 32768.0, so a
        // stored 16384 also reads as 0.5.
        vector3CalMesg.addField(new Field("align", 4, 131, 16384.0, 0, "", false, Profile.Type.SINT16));
        vector3CalMesg.addField(new Field("adb_matrix", 5, 131, 32768.0, 0, "", false, Profile.Type.SINT16));
        // The field numbers skip from 5 to 7. db_slope uses scale 4096.0, so a stored 2048 reads
        // as 0.5.
        vector3CalMesg.addField(new Field("db_slope", 7, 132, 4096.0, 0, "", false, Profile.Type.UINT16));
        vector3CalMesg.addField(new Field("db_offset", 8, 132, 1.0, 0, "", false, Profile.Type.UINT16));
        vector3CalMesg.addField(new Field("vex_offset", 9, 132, 1.0, 0, "", false, Profile.Type.UINT16));
        vector3CalMesg.addField(new Field("g_range", 10, 2, 1.0, 0, "", false, Profile.Type.UINT8));
        vector3CalMesg.addField(new Field("pedal_weight", 11, 132, 16.0, 0, "", false, Profile.Type.UINT16));
        vector3CalMesg.addField(new Field("pedal_pco", 12, 131, 16.0, 0, "", false, Profile.Type.SINT16));
        vector3CalMesg.addField(new Field("mag", 13, 132, 16.0, 0, "", false, Profile.Type.UINT16));
        vector3CalMesg.addField(new Field("checksum", 252, 2, 1.0, 0, "", false, Profile.Type.CHECKSUM));
        vector3CalMesg.addField(new Field("pad", 251, 13, 1.0, 0, "", false, Profile.Type.BYTE));
    }

    public Vector3CalMesg(final Mesg mesg) {
        super(mesg);
    }
}
