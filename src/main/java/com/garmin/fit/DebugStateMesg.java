/*
 * Builds the template for message 41, which records a timestamp, battery voltage, temperature and
 * system flags. Part of the time is packed into a one-byte field, and a component expands that
 * byte into a finer timestamp field. The static block must add fields in the order shown, because
 * the component is attached by list position rather than by name.
 */
package com.garmin.fit;

public class DebugStateMesg extends Mesg {
    public static final Mesg DEBUG_STATE = new Mesg("debug_state", 41);

    public DebugStateMesg(Mesg mesg) {
        super(mesg);
    }

    static {
        DEBUG_STATE.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "s", false, Profile.Type.DATE_TIME));
        // fields.get(1) is time256 only because it is the second field added. The attached
        // component's first argument, 3, equals fractional_timestamp's field number, and it takes
        // 8 bits at scale 256, so a raw 128 becomes 0.5 s.
        DEBUG_STATE.addField(new Field("time256", 0, 2, 256.0d, 0.0d, "s", false, Profile.Type.UINT8));
        ((Field) DEBUG_STATE.fields.get(1)).components.add(new FieldComponent(3, false, 8, 256.0d, 0.0d));
        // The scale divides the raw value: a battery reading of 3700 at scale 1000 gives 3.7 V,
        // and a signed temperature of -250 at scale 100 gives -2.5 C.
        DEBUG_STATE.addField(new Field("battery_voltage", 1, 132, 1000.0d, 0.0d, "V", false, Profile.Type.UINT16));
        DEBUG_STATE.addField(new Field("temperature", 2, 131, 100.0d, 0.0d, "C", false, Profile.Type.SINT16));
        DEBUG_STATE.addField(new Field("fractional_timestamp", 3, 132, 32768.0d, 0.0d, "s", false, Profile.Type.UINT16));
        DEBUG_STATE.addField(new Field("system_flags", 4, 134, 1.0d, 0.0d, "", false, Profile.Type.DEBUG_SYSTEM_FLAGS));
        DEBUG_STATE.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        DEBUG_STATE.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }
}
