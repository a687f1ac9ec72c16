/*
 * Sets up the shared vector3_inter_cal template, message number 255. Its static block registers
 * nine data fields plus checksum and pad when the class first loads, and the constructor passes a
 * given Mesg to the Mesg constructor.
 */
package com.garmin.fit;

public class Vector3InterCalMesg extends Mesg {


    public static final Mesg vector3InterCal = new Mesg("vector3_inter_cal", 255);

    static {
        // This template opens with a MESSAGE_INDEX field at 254, where the training balance
        // template opens with a timestamp.
        vector3InterCal.addField(new Field("message_index", 254, 132, 1.0, 0.0, "", false, Profile.Type.MESSAGE_INDEX));

        // The fourth argument is 16.0 for force and pco and 16384.0 for flexure_align. Every other
        // data field passes 1.0.
        vector3InterCal.addField(new Field("force", 0, 134, 16.0, 0.0, "", false, Profile.Type.UINT32));

        vector3InterCal.addField(new Field("pco", 1, 131, 16.0, 0.0, "", false, Profile.Type.SINT16));

        vector3InterCal.addField(new Field("temperature", 2, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));

        vector3InterCal.addField(new Field("num_points", 3, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));

        vector3InterCal.addField(new Field("strain_offset", 4, 131, 1.0, 0.0, "", false, Profile.Type.SINT16));

        vector3InterCal.addField(new Field("vex_offset", 5, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));

        vector3InterCal.addField(new Field("flexure_align", 6, 131, 16384.0, 0.0, "", false, Profile.Type.SINT16));

        vector3InterCal.addField(new Field("strain_mag", 7, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));

        vector3InterCal.addField(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));

        vector3InterCal.addField(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));

    }

    public Vector3InterCalMesg(Mesg toCopy) {
        super(toCopy);
    }

}
