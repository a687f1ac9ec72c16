/*
 * Declares message 337, ecg_raw_sample, as a static Mesg template with one FLOAT32 raw_value field
 * plus checksum and pad; the constructor wraps an existing Mesg.
 */
package com.garmin.fit;

public class EcgRawSampleMesg extends Mesg {
    public static final Mesg ecgRawSampleMesg = new Mesg("ecg_raw_sample", 337);

    static {
        ecgRawSampleMesg.addField(new Field("raw_value", 0, 136, 1.0, 0, "", false, Profile.Type.FLOAT32));
        ecgRawSampleMesg.addField(new Field("checksum", 252, 2, 1.0, 0, "", false, Profile.Type.CHECKSUM));
        ecgRawSampleMesg.addField(new Field("pad", 251, 13, 1.0, 0, "", false, Profile.Type.BYTE));
    }

    public EcgRawSampleMesg(final Mesg mesg) {
        super(mesg);
    }
}
