/*
 * Builds the shared template for message 342, "school_mode_settings", with start and end times, a
 * set of days, a mode, checksum and pad, and no timestamp or message_index.
 */
package com.garmin.fit;

public class SchoolModeSettings extends Mesg {
  public static final Mesg SCHOOL_MODE_SETTINGS = new Mesg("school_mode_settings", 342);

  public SchoolModeSettings(Mesg message) {
    super(message);
  }

  static {
    // start and end both use LOCALTIME_INTO_DAY with the same arguments and differ only in field
    // number.
    SCHOOL_MODE_SETTINGS.addField(
      new Field("start", 0, 134, 1.0, 0, "", false,
          Profile.Type.LOCALTIME_INTO_DAY));
    SCHOOL_MODE_SETTINGS.addField(
      new Field("end", 1, 134, 1.0, 0, "", false,
          Profile.Type.LOCALTIME_INTO_DAY));
    // days is the only field in this document with the third argument 140, paired with the
    // DAY_OF_WEEK_BITS type.
    SCHOOL_MODE_SETTINGS.addField(
      new Field("days", 2, 140, 1.0, 0, "", false,
          Profile.Type.DAY_OF_WEEK_BITS));
    SCHOOL_MODE_SETTINGS.addField(
      new Field("mode", 3, 0, 1.0, 0, "", false,
          Profile.Type.SCHOOL_MODE));
    SCHOOL_MODE_SETTINGS.addField(
      new Field("checksum", 252, 2, 1.0, 0, "", false,
          Profile.Type.CHECKSUM));
    SCHOOL_MODE_SETTINGS.addField(
      new Field("pad", 251, 13, 1.0, 0, "", false,
          Profile.Type.BYTE));
  }
}
