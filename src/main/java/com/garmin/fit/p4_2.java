/*
 * Declares the FIT "glucose_influencer" message, number 63. The meaning of subtype and amount
 * depends on the type field's value, through subfields mapped to type values. The constructor
 * wraps an existing generic message as this type.
 */
package com.garmin.fit;

public class p4_2 extends Mesg {
    public static final Mesg g = new Mesg("glucose_influencer", 63);
    static {
        g.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "s", false, Profile.Type.DATE_TIME));
        g.addField(new Field("type", 0, 0, 1.0d, 0.0d, "", false, Profile.Type.GLUCOSE_INFLUENCER_TYPE));
        // The subfield lines below address this field as fields.get(2), meaning the third field
        // added. Inserting a field before it would attach the subfields to the wrong field. Each
        // addMap(0, n) selects a subfield when field 0 (type) equals n: type 1 reads subtype as
        // medication_subtype.
        g.addField(new Field("subtype", 1, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        ((Field) g.fields.get(2)).subFields.add(new SubField("calories_subtype", 0, 1.0d, 0.0d, ""));
        ((SubField) ((Field) g.fields.get(2)).subFields.get(0)).addMap(0, 0L);
        ((Field) g.fields.get(2)).subFields.add(new SubField("medication_subtype", 0, 1.0d, 0.0d, ""));
        ((SubField) ((Field) g.fields.get(2)).subFields.get(1)).addMap(0, 1L);
        ((Field) g.fields.get(2)).subFields.add(new SubField("health_subtype", 0, 1.0d, 0.0d, ""));
        ((SubField) ((Field) g.fields.get(2)).subFields.get(2)).addMap(0, 2L);
        // Addressed as fields.get(3). Type 0 reads amount as calories_amount in kcal, and type 1
        // as medication_amount in units. Type 2 has no amount subfield, so amount stays plain and
        // unitless.
        g.addField(new Field("amount", 2, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        ((Field) g.fields.get(3)).subFields.add(new SubField("calories_amount", 132, 1.0d, 0.0d, "kcal"));
        ((SubField) ((Field) g.fields.get(3)).subFields.get(0)).addMap(0, 0L);
        ((Field) g.fields.get(3)).subFields.add(new SubField("medication_amount", 132, 1.0d, 0.0d, "units"));
        ((SubField) ((Field) g.fields.get(3)).subFields.get(1)).addMap(0, 1L);
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public p4_2(Mesg fitMessage) {
        super(fitMessage);
    }
}
