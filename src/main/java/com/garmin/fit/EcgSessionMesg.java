/*
 * Builds the template for message 336, which describes one recorded ECG session: its
 * classification, sample rates, start times, mounting side, heart-rate summary, symptoms, a string
 * identifier, duration and an HRV figure. The static block registers the fields once at class
 * load. Like the other message classes, the constructor passes an existing Mesg up to the parent.
 */
package com.garmin.fit;

public class EcgSessionMesg extends Mesg {
    public static final Mesg ECG_SESSION = new Mesg("ecg_session", 336);

    public EcgSessionMesg(Mesg mesg) {
        super(mesg);
    }

    static {
        // The version uses scale 100, so a stored 150 reads as 1.5.
        ECG_SESSION.addField(new Field("version", 0, 132, 100.0d, 0.0d, "", false, Profile.Type.UINT16));
        ECG_SESSION.addField(new Field("classification", 1, 0, 1.0d, 0.0d, "", false, Profile.Type.ECG_CLASSIFICATION));
        ECG_SESSION.addField(new Field("raw_sample_rate", 2, 136, 1.0d, 0.0d, "", false, Profile.Type.FLOAT32));
        ECG_SESSION.addField(new Field("filtered_sample_rate", 3, 136, 1.0d, 0.0d, "", false, Profile.Type.FLOAT32));
        ECG_SESSION.addField(new Field("start_time", 4, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        ECG_SESSION.addField(new Field("start_time_local", 5, 134, 1.0d, 0.0d, "", false, Profile.Type.LOCAL_DATE_TIME));
        ECG_SESSION.addField(new Field("mounting_side", 6, 0, 1.0d, 0.0d, "", false, Profile.Type.SIDE));
        ECG_SESSION.addField(new Field("avg_hr", 7, 136, 1.0d, 0.0d, "", false, Profile.Type.FLOAT32));
        // Symptoms are typed as ECG_SYMPTOMS over a 32-bit base, unlike the single-byte enum
        // fields around it. Field number 9 is skipped, and udi follows as number 10.
        ECG_SESSION.addField(new Field("symptoms", 8, 140, 1.0d, 0.0d, "", false, Profile.Type.ECG_SYMPTOMS));
        ECG_SESSION.addField(new Field("udi", 10, 7, 1.0d, 0.0d, "", false, Profile.Type.STRING));
        ECG_SESSION.addField(new Field("duration", 11, 132, 1.0d, 0.0d, "s", false, Profile.Type.UINT16));
        ECG_SESSION.addField(new Field("rmssd_hrv", 12, 2, 1.0d, 0.0d, "ms", false, Profile.Type.UINT8));
        ECG_SESSION.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        ECG_SESSION.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }
}
