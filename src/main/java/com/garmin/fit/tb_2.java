/*
 * Lays out the swim_debug_event FIT message as a static template g built in the static block,
 * where later steps reach earlier fields by their position in the list. The raw data8 bytes carry
 * a component aimed at field number 5. The 32-bit data field takes one of ten named meanings,
 * chosen by the value of the type field. The constructor wraps an already decoded generic message.
 */
package com.garmin.fit;

/**
 * Implements the SwimDebugEvent FIT message.
 */
public class tb_2 extends Mesg {

   public static final Mesg g = new Mesg("swim_debug_event", 89);

   static {
      g.g(new Field("timestamp", 253, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
      g.g(new Field("type", 0, 0, 1.0, 0.0, "", false, Profile.Type.SWIM_DEBUG_EVENT_TYPE));
      // A scale of 32768 divides the raw count to give seconds, so a raw 16384 reads as 0.5 s.
      g.g(new Field("fractional_timestamp", 1, 132, 32768.0, 0.0, "s", false, Profile.Type.UINT16));
      g.g(new Field("actual_event_timestamp", 2, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
      g.g(new Field("actual_event_fractional_timestamp", 3, 132, 32768.0, 0.0, "s", false, Profile.Type.UINT16));
      g.g(new Field("data8", 4, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
      // list index 5 is the data8 field added just above
      g.fields.get(5).components.add(new FieldComponent(5, false, 8, 1.0, 0.0));
      g.g(new Field("data", 5, 134, 1.0, 0.0, "", false, Profile.Type.UINT32));
      // list index 6 is the data field
      g.fields.get(6).subFields.add(new SubField("pool_length", 2, 1.0, 0.0, "m"));
      // Each subFields.get index must match the order of the subFields.add calls, so subfields cannot be reordered
      // one at a time.
      g.fields.get(6).subFields.get(0).addMap(0, 17L);
      g.fields.get(6).subFields.add(new SubField("turn_score", 134, 1.0, 0.0, ""));
      g.fields.get(6).subFields.get(1).addMap(0, 20L);
      g.fields.get(6).subFields.add(new SubField("core_index", 134, 1.0, 0.0, ""));
      g.fields.get(6).subFields.get(2).addMap(0, 19L);
      g.fields.get(6).subFields.add(new SubField("stroke_count_x", 134, 1.0, 0.0, ""));
      g.fields.get(6).subFields.get(3).addMap(0, 21L);
      g.fields.get(6).subFields.add(new SubField("stroke_count_y", 134, 1.0, 0.0, ""));
      g.fields.get(6).subFields.get(4).addMap(0, 22L);
      g.fields.get(6).subFields.add(new SubField("pushoff_index", 134, 1.0, 0.0, ""));
      g.fields.get(6).subFields.get(5).addMap(0, 23L);
      g.fields.get(6).subFields.add(new SubField("xz_y_power_ratio", 134, 1.0, 0.0, ""));
      g.fields.get(6).subFields.get(6).addMap(0, 24L);
      g.fields.get(6).subFields.add(new SubField("power_3d", 134, 1.0, 0.0, ""));
      g.fields.get(6).subFields.get(7).addMap(0, 25L);
      g.fields.get(6).subFields.add(new SubField("power_1d_ratios", 134, 1.0, 0.0, ""));
      g.fields.get(6).subFields.get(8).addMap(0, 26L);
      g.fields.get(6).subFields.add(new SubField("last_cross_ratio", 134, 1.0, 0.0, ""));
      g.fields.get(6).subFields.get(9).addMap(0, 27L);
      g.g(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
      g.g(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));

   }

   public tb_2(Mesg mesg) {
      super(mesg);
   }
}
