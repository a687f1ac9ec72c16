/*
 * Defines message number 163, a timestamped rider position record with an index and free-text
 * comments. The time256 field also expands into fractional_timestamp through a component added
 * right after it.
 */
package com.garmin.fit;

public class VectorRiderPositionTruthMessage extends Mesg {
    public static final Mesg definition = new Mesg("vector_rider_position_truth", 163);

    static {
        definition.addField(new Field("timestamp", 253, 134, 1.0D, 0.0D, "s", false, Profile.Type.DATE_TIME));
        definition.addField(new Field("time256", 0, 2, 256.0D, 0.0D, "s", false, Profile.Type.UINT8));
        // List index 1 is time256. Its 8 bits feed field number 1 at scale 256, so a raw 128 gives
        // 0.5 s, which fractional_timestamp stores as 16384 at its scale of 32768.
        definition.fields.get(1).components.add(new FieldComponent(1, false, 8, 256.0D, 0.0D));
        definition.addField(new Field("fractional_timestamp", 1, 132, 32768.0D, 0.0D, "s", false, Profile.Type.UINT16));
        definition.addField(new Field("index", 2, 132, 1.0D, 0.0D, "", false, Profile.Type.UINT16));
        definition.addField(new Field("position_truth", 3, 0, 1.0D, 0.0D, "", false, Profile.Type.RIDER_POSITION));
        definition.addField(new Field("comments", 4, 7, 1.0D, 0.0D, "", false, Profile.Type.STRING));
        definition.addField(new Field("checksum", 252, 2, 1.0D, 0.0D, "", false, Profile.Type.CHECKSUM));
        definition.addField(new Field("pad", 251, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE));
    }

    public VectorRiderPositionTruthMessage(Mesg message) {
        super(message);
    }
}
