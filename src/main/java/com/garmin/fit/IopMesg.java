/*
 * Builds the template for message 220: a 16-bit id, a byte-typed data field, checksum and pad. The
 * static block registers them once, when the class loads.
 */
package com.garmin.fit;

public class IopMesg extends Mesg {
    public static final Mesg IOP = new Mesg("iop", 220);

    public IopMesg(Mesg mesg) {
        super(mesg);
    }

    static {
        IOP.addField(new Field("inst_id", 0, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        IOP.addField(new Field("data", 1, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
        IOP.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        IOP.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }
}
