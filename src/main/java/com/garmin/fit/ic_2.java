/*
 * Declares message 74, training_interval_alert, as a shared template g that is filled once when
 * the class loads, and builds instances of this type from a Mesg. The active and rest value fields
 * can each be read three ways, as time, distance or calories. The reading is chosen by the value
 * of the matching type field, through subfield maps.
 */
package com.garmin.fit;

public class ic_2 extends Mesg {
    /**
     * g is the single template for this message, and its fields list keeps the order of the
     * addField calls, which the get(2) and get(4) lookups below depend on.
     */
    public static final Mesg g = new Mesg("training_interval_alert", 74);
    static {
        // message_index is added first and sits at list index 0, so active_alert_value lands at
        // index 2 and rest_alert_value at index 4. Adding or reordering fields above them would
        // attach the subfields to the wrong field.
        g.addField(new Field("message_index", 254, 132, 1.0d, 0.0d, "", false, Profile.Type.MESSAGE_INDEX));
        g.addField(new Field("active_alert_type", 1, 0, 1.0d, 0.0d, "", false, Profile.Type.ALERT_DURATION));
        // The raw value is a 32-bit unsigned number. With active_alert_type 0 it reads as
        // active_alert_time, so raw 90000 / 1000 = 90 s. Type 1 gives distance, so raw 50000 / 100
        // = 500 m. Type 2 gives calories unscaled.
        g.addField(new Field("active_alert_value", 2, 134, 1.0d, 0.0d, "", false, Profile.Type.UINT32));
        // The alert value's meaning is chosen by the value of the matching alert type field
        ((Field) g.fields.get(2)).subFields.add(new SubField("active_alert_time", 134, 1000.0d, 0.0d, "s"));
        ((SubField) ((Field) g.fields.get(2)).subFields.get(0)).addMap(1, 0L);
        ((Field) g.fields.get(2)).subFields.add(new SubField("active_alert_distance", 134, 100.0d, 0.0d, "m"));
        ((SubField) ((Field) g.fields.get(2)).subFields.get(1)).addMap(1, 1L);
        ((Field) g.fields.get(2)).subFields.add(new SubField("active_alert_calories", 134, 1.0d, 0.0d, "calories"));
        ((SubField) ((Field) g.fields.get(2)).subFields.get(2)).addMap(1, 2L);
        g.addField(new Field("rest_alert_type", 3, 0, 1.0d, 0.0d, "", false, Profile.Type.ALERT_DURATION));
        // rest_alert_value follows the same scheme, keyed on field 3, rest_alert_type: raw 30000
        // with type 0 reads as 30 s.
        g.addField(new Field("rest_alert_value", 4, 134, 1.0d, 0.0d, "", false, Profile.Type.UINT32));
        ((Field) g.fields.get(4)).subFields.add(new SubField("rest_alert_time", 134, 1000.0d, 0.0d, "s"));
        ((SubField) ((Field) g.fields.get(4)).subFields.get(0)).addMap(3, 0L);
        ((Field) g.fields.get(4)).subFields.add(new SubField("rest_alert_distance", 134, 100.0d, 0.0d, "m"));
        ((SubField) ((Field) g.fields.get(4)).subFields.get(1)).addMap(3, 1L);
        ((Field) g.fields.get(4)).subFields.add(new SubField("rest_alert_calories", 134, 1.0d, 0.0d, "calories"));
        ((SubField) ((Field) g.fields.get(4)).subFields.get(2)).addMap(3, 2L);
        g.addField(new Field("enabled", 5, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        // Both message texts use type code 7 with the STRING profile type, unlike the numeric
        // fields.
        g.addField(new Field("active_alert_mesg", 6, 7, 1.0d, 0.0d, "", false, Profile.Type.STRING));
        g.addField(new Field("rest_alert_mesg", 7, 7, 1.0d, 0.0d, "", false, Profile.Type.STRING));
        g.addField(new Field("id", 8, 134, 1.0d, 0.0d, "", false, Profile.Type.UINT32));
        // checksum and pad take numbers 252 and 251, apart from the data fields numbered from 0 to
        // 8.
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    /**
     * Builds this message type from a Mesg by handing it to Mesg's own constructor.
     */
    public ic_2(Mesg input) {
        super(input);
    }
}
