/*
 * Builds the shared template for message 383, "fbt_lha_internal_instance", with two date-time
 * fields, three unsigned 16-bit fields, checksum and pad.
 */
package com.garmin.fit;

public class FbtLhaInternalInstance extends Mesg {
  public static final Mesg FBT_LHA_INTERNAL_INSTANCE = new Mesg("fbt_lha_internal_instance", 383);

  public FbtLhaInternalInstance(Mesg message) {
    super(message);
  }

  static {
    // Unlike the other timestamp fields in this document, this one has empty units instead of "s".
    FBT_LHA_INTERNAL_INSTANCE.addField(
      new Field("timestamp", 253, 134, 1.0, 0, "", false,
          Profile.Type.DATE_TIME));
    FBT_LHA_INTERNAL_INSTANCE.addField(
      new Field("data_format_version", 0, 132, 1.0, 0, "", false,
          Profile.Type.UINT16));
    // This field is a second DATE_TIME field with number 1, separate from the record timestamp at
    // 253.
    FBT_LHA_INTERNAL_INSTANCE.addField(
      new Field("time_current", 1, 134, 1.0, 0, "", false,
          Profile.Type.DATE_TIME));
    // The two time_id fields are plain UINT16 values and not DATE_TIME, so no date conversion
    // comes from their type.
    FBT_LHA_INTERNAL_INSTANCE.addField(
      new Field("time_id_first_use", 2, 132, 1.0, 0, "", false,
          Profile.Type.UINT16));
    FBT_LHA_INTERNAL_INSTANCE.addField(
      new Field("time_id_last_rolling", 3, 132, 1.0, 0, "", false,
          Profile.Type.UINT16));
    FBT_LHA_INTERNAL_INSTANCE.addField(
      new Field("checksum", 252, 2, 1.0, 0, "", false,
          Profile.Type.CHECKSUM));
    FBT_LHA_INTERNAL_INSTANCE.addField(
      new Field("pad", 251, 13, 1.0, 0, "", false,
          Profile.Type.BYTE));
  }
}
