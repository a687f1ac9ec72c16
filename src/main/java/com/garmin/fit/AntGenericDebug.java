/*
 * Defines the field layout of message 324, "ant_generic_debug", by filling one shared static Mesg
 * template with six Field definitions when the class loads.
 */
package com.garmin.fit;

public class AntGenericDebug extends Mesg {
  public static final Mesg ANT_GENERIC_DEBUG = new Mesg("ant_generic_debug", 324);

  public AntGenericDebug(Mesg message) {
    super(message);
  }

  static {
    // The template above is assigned before this block runs because Java runs static initializers
    // in source order, so addField never sees a null.
    ANT_GENERIC_DEBUG.addField(
      new Field("timestamp", 253, 134, 1.0, 0, "s", false,
          Profile.Type.DATE_TIME));
    // A scale of 32768.0 makes this a fraction of a second, so a stored 16384 reads as 0.5 s
    // beside the whole-second timestamp.
    ANT_GENERIC_DEBUG.addField(
      new Field("fractional_timestamp", 0, 132, 32768.0, 0, "s", false,
          Profile.Type.UINT16));
    ANT_GENERIC_DEBUG.addField(
      new Field("device_index", 1, 2, 1.0, 0, "", false,
          Profile.Type.DEVICE_INDEX));
    ANT_GENERIC_DEBUG.addField(
      new Field("data", 2, 13, 1.0, 0, "", false,
          Profile.Type.BYTE));
    ANT_GENERIC_DEBUG.addField(
      new Field("checksum", 252, 2, 1.0, 0, "", false,
          Profile.Type.CHECKSUM));
    ANT_GENERIC_DEBUG.addField(
      new Field("pad", 251, 13, 1.0, 0, "", false,
          Profile.Type.BYTE));
  }
}
