/*
 * Builds the shared template for message 309, "mtb_settings": a message_index and three BOOL flags
 * numbered 0 to 2, then checksum and pad.
 */
package com.garmin.fit;

public class MtbSettings extends Mesg {
  public static final Mesg MTB_SETTINGS = new Mesg("mtb_settings", 309);

  public MtbSettings(Mesg message) {
    super(message);
  }

  static {
    // message_index uses number 254 and the MESSAGE_INDEX type, as it does in map_profile,
    // power_curve and software.
    MTB_SETTINGS.addField(
      new Field("message_index", 254, 132, 1.0, 0, "", false,
          Profile.Type.MESSAGE_INDEX));
    MTB_SETTINGS.addField(
      new Field("fork_preview_enabled", 0, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    MTB_SETTINGS.addField(
      new Field("grit_flow_jump_recording_enabled", 1, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    MTB_SETTINGS.addField(
      new Field("jump_alerts_enabled", 2, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    MTB_SETTINGS.addField(
      new Field("checksum", 252, 2, 1.0, 0, "", false,
          Profile.Type.CHECKSUM));
    MTB_SETTINGS.addField(
      new Field("pad", 251, 13, 1.0, 0, "", false,
          Profile.Type.BYTE));
  }
}
