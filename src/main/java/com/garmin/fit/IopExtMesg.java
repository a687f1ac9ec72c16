/*
 * Declares message 221, iop_ext, whose only payload field, data, is typed BYTE with no components,
 * next to checksum and pad; the constructor wraps an existing Mesg.
 */
package com.garmin.fit;

public class IopExtMesg extends Mesg {
    public static final Mesg iopExtMesg = new Mesg("iop_ext", 221);

    static {
        iopExtMesg.addField(new Field("data", 0, 13, 1.0, 0, "", false, Profile.Type.BYTE));
        iopExtMesg.addField(new Field("checksum", 252, 2, 1.0, 0, "", false, Profile.Type.CHECKSUM));
        iopExtMesg.addField(new Field("pad", 251, 13, 1.0, 0, "", false, Profile.Type.BYTE));
    }

    public IopExtMesg(final Mesg mesg) {
        super(mesg);
    }
}
