/*
 * Builds the shared template for message 146, which holds force, acceleration and position
 * samples. Its 8-bit time256 field also expands into the 16-bit fractional_timestamp field.
 */
package com.garmin.fit;

public class kd_2 extends Mesg {
    public static final Mesg g = new Mesg("vector_research_log", 146);

    static {
        g.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "s", false, Profile.Type.DATE_TIME));
        // This must remain the second addField call, because the component line below reaches it
        // as fields.get(1); adding or reordering fields before it would attach the expansion to
        // another field. Raw 128 decodes to 0.5 s, and the component's scale of 256 carries that
        // into fractional_timestamp as raw 16384.
        g.addField(new Field("time256", 0, 2, 256.0d, 0.0d, "s", false, Profile.Type.UINT8));
        // time256 expands into field 4 (fractional_timestamp)
        ((Field) g.fields.get(1)).components.add(new FieldComponent(4, false, 8, 256.0d, 0.0d));
        // Scale 16 on a signed 16-bit value means raw -32 decodes to -2 N.
        g.addField(new Field("force", 1, 131, 16.0d, 0.0d, "N", false, Profile.Type.SINT16));
        g.addField(new Field("accel", 2, 131, 256.0d, 0.0d, "m/s^2", false, Profile.Type.SINT16));
        g.addField(new Field("pco", 3, 131, 16.0d, 0.0d, "mm", false, Profile.Type.SINT16));
        g.addField(new Field("fractional_timestamp", 4, 132, 32768.0d, 0.0d, "s", false, Profile.Type.UINT16));
        g.addField(new Field("cycle_count", 5, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public kd_2(Mesg copy) {
        super(copy);
    }
}
