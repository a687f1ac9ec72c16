package com.garmin.fit;

/**
 * The capabilities a device reports over FIT when it connects. A stand-in for the device's
 * protocol: the tree gives neither this message's global number nor its field numbers, so the
 * numbers here are this app's own (global 65280, in FIT's manufacturer-specific range; fields 0
 * to 3), which the app's encoder and decoder share.
 */
public class CapabilitiesMesg extends Mesg {
    public static final Mesg capabilitiesMesg = new Mesg("capabilities", 65280);

    static {
        capabilitiesMesg.addField(new Field("capability_flags", 0, Fit.BASE_TYPE_UINT32, 1.0, 0.0, "", false, Profile.Type.UINT32));
        capabilitiesMesg.addField(new Field("extended_flags", 1, Fit.BASE_TYPE_UINT32, 1.0, 0.0, "", false, Profile.Type.UINT32));
        capabilitiesMesg.addField(new Field("sync_flags", 2, Fit.BASE_TYPE_UINT32, 1.0, 0.0, "", false, Profile.Type.UINT32));
        capabilitiesMesg.addField(new Field("sensor_flags", 3, Fit.BASE_TYPE_UINT8, 1.0, 0.0, "", false, Profile.Type.UINT8));
    }

    public CapabilitiesMesg(Mesg mesg) {
        super(mesg);
    }

    /** Capability flags, null where the device sent none. */
    public Long z() {
        Number value = getFieldNumber(0, 0);
        return value == null ? null : value.longValue();
    }

    /** Extended capability flags. */
    public Long y() {
        Number value = getFieldNumber(1, 0);
        return value == null ? null : value.longValue();
    }

    /** Sync flags. */
    public Long A() {
        Number value = getFieldNumber(2, 0);
        return value == null ? null : value.longValue();
    }

    /** Element [index] of the sensor flags. */
    public Short B(int index) {
        Number value = getFieldNumber(3, index);
        return value == null ? null : value.shortValue();
    }
}
