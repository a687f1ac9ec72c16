/*
 * Defines message number 114, a personal record whose duration, tolerance and result values change
 * meaning with the record category. Each numeric field is first added as a raw UINT32 and then
 * given subfields. A subfield's scale and units apply only when field number 0, the category,
 * holds a listed value. The subfields are attached by list position, so the order of the addField
 * calls is part of the layout.
 */
package com.garmin.fit;

public class PersonalRecordMessage extends Mesg {
    public static final Mesg definition = new Mesg("personal_record", 114);

    static {
        definition.addField(new Field("message_index", 254, 132, 1.0D, 0.0D, "", false, Profile.Type.MESSAGE_INDEX));
        definition.addField(new Field("timestamp", 253, 134, 1.0D, 0.0D, "", false, Profile.Type.DATE_TIME));
        definition.addField(new Field("category", 0, 132, 1.0D, 0.0D, "", false, Profile.Type.PERSONAL_RECORD));
        definition.addField(new Field("sport", 1, 0, 1.0D, 0.0D, "", false, Profile.Type.SPORT));
        definition.addField(new Field("duration", 2, 134, 1.0D, 0.0D, "", false, Profile.Type.UINT32));
        // List index 4 is duration, the fifth field added. Inserting a field above it would attach
        // these subfields to the wrong field.
        definition.fields.get(4).subFields.add(new SubField("duration_distance", 134, 100.0D, 0.0D, "m"));
        // addMap(0, 0L) selects this subfield when field number 0, the category, is 0. A raw 1500
        // then reads as 15 m at scale 100.
        definition.fields.get(4).subFields.get(0).addMap(0, 0L);
        definition.fields.get(4).subFields.add(new SubField("duration_time", 134, 1000.0D, 0.0D, "s"));
        // Categories 1, 2 and 3 all map to the time subfield, so a raw 1500 there reads as 1.5 s.
        definition.fields.get(4).subFields.get(1).addMap(0, 1L);
        definition.fields.get(4).subFields.get(1).addMap(0, 2L);
        definition.fields.get(4).subFields.get(1).addMap(0, 3L);
        definition.addField(new Field("tolerance_min", 3, 134, 1.0D, 0.0D, "", false, Profile.Type.UINT32));
        // Only category 0 has a tolerance subfield. Other categories leave the value as the raw,
        // unscaled UINT32.
        definition.fields.get(5).subFields.add(new SubField("tolerance_min_distance", 134, 100.0D, 0.0D, "m"));
        definition.fields.get(5).subFields.get(0).addMap(0, 0L);
        definition.addField(new Field("tolerance_max", 4, 134, 1.0D, 0.0D, "", false, Profile.Type.UINT32));
        definition.fields.get(6).subFields.add(new SubField("tolerance_max_distance", 134, 100.0D, 0.0D, "m"));
        definition.fields.get(6).subFields.get(0).addMap(0, 0L);
        definition.addField(new Field("result", 5, 134, 1.0D, 0.0D, "", false, Profile.Type.UINT32));
        // Result picks one of four subfields by category: 0 gives time, 1 distance, 2 ascent and 3
        // power, each with its own scale.
        definition.fields.get(7).subFields.add(new SubField("result_time", 134, 1000.0D, 0.0D, "s"));
        definition.fields.get(7).subFields.get(0).addMap(0, 0L);
        definition.fields.get(7).subFields.add(new SubField("result_distance", 134, 100.0D, 0.0D, "m"));
        definition.fields.get(7).subFields.get(1).addMap(0, 1L);
        definition.fields.get(7).subFields.add(new SubField("result_ascent", 134, 1.0D, 0.0D, "m"));
        definition.fields.get(7).subFields.get(2).addMap(0, 2L);
        definition.fields.get(7).subFields.add(new SubField("result_power", 134, 1.0D, 0.0D, "watts"));
        definition.fields.get(7).subFields.get(3).addMap(0, 3L);
        definition.addField(new Field("flags", 6, 140, 1.0D, 0.0D, "", false, Profile.Type.PR_FLAGS));
        definition.addField(new Field("result_min", 7, 134, 1.0D, 0.0D, "", false, Profile.Type.UINT32));
        // Index 9 skips the flags field at index 8. result_min mirrors the category mapping of
        // result.
        definition.fields.get(9).subFields.add(new SubField("result_min_time", 134, 1000.0D, 0.0D, "s"));
        definition.fields.get(9).subFields.get(0).addMap(0, 0L);
        definition.fields.get(9).subFields.add(new SubField("result_min_distance", 134, 100.0D, 0.0D, "m"));
        definition.fields.get(9).subFields.get(1).addMap(0, 1L);
        definition.fields.get(9).subFields.add(new SubField("result_min_ascent", 134, 1.0D, 0.0D, "m"));
        definition.fields.get(9).subFields.get(2).addMap(0, 2L);
        definition.fields.get(9).subFields.add(new SubField("result_min_power", 134, 1.0D, 0.0D, "watts"));
        definition.fields.get(9).subFields.get(3).addMap(0, 3L);
        definition.addField(new Field("checksum", 252, 2, 1.0D, 0.0D, "", false, Profile.Type.CHECKSUM));
        definition.addField(new Field("pad", 251, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE));
    }

    public PersonalRecordMessage(Mesg message) {
        super(message);
    }
}
