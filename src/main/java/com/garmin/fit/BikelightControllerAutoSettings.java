/*
 * Builds the shared template for message 181, "bikelight_controller_auto_settings", with four
 * setting fields followed by checksum and pad.
 */
package com.garmin.fit;

public class BikelightControllerAutoSettings extends Mesg {
  public static final Mesg BIKELIGHT_CONTROLLER_AUTO_SETTINGS = new Mesg("bikelight_controller_auto_settings", 181);

  public BikelightControllerAutoSettings(Mesg message) {
    super(message);
  }

  static {
    // The four settings take the contiguous numbers 0 to 3, and each is typed BOOL with the same
    // third argument, 0.
    BIKELIGHT_CONTROLLER_AUTO_SETTINGS.addField(
      new Field("on_off", 0, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    BIKELIGHT_CONTROLLER_AUTO_SETTINGS.addField(
      new Field("light_intensity", 1, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    BIKELIGHT_CONTROLLER_AUTO_SETTINGS.addField(
      new Field("turn_signal_cancellation", 2, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    BIKELIGHT_CONTROLLER_AUTO_SETTINGS.addField(
      new Field("beam_mode", 3, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    // Every message in this document ends with checksum as number 252 and pad as number 251, with
    // the same arguments each time.
    BIKELIGHT_CONTROLLER_AUTO_SETTINGS.addField(
      new Field("checksum", 252, 2, 1.0, 0, "", false,
          Profile.Type.CHECKSUM));
    BIKELIGHT_CONTROLLER_AUTO_SETTINGS.addField(
      new Field("pad", 251, 13, 1.0, 0, "", false,
          Profile.Type.BYTE));
  }
}
