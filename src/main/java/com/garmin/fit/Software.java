/*
 * Builds the shared template for message 35, "software", with an index, a scaled numeric version,
 * a part number string, a version string, checksum and pad.
 */
package com.garmin.fit;

public class Software extends Mesg {
  public static final Mesg SOFTWARE = new Mesg("software", 35);

  public Software(Mesg message) {
    super(message);
  }

  static {
    SOFTWARE.addField(
      new Field("message_index", 254, 132, 1.0, 0, "", false,
          Profile.Type.MESSAGE_INDEX));
    // A scale of 100.0 gives the version two decimal places, so a stored 1234 reads as 12.34.
    // Field numbers here are 3, 5 and 6, with 0 to 2 and 4 undefined.
    SOFTWARE.addField(
      new Field("version", 3, 132, 100.0, 0, "", false,
          Profile.Type.UINT16));
    SOFTWARE.addField(
      new Field("part_number", 5, 7, 1.0, 0, "", false,
          Profile.Type.STRING));
    SOFTWARE.addField(
      new Field("version_string", 6, 7, 1.0, 0, "", false,
          Profile.Type.STRING));
    SOFTWARE.addField(
      new Field("checksum", 252, 2, 1.0, 0, "", false,
          Profile.Type.CHECKSUM));
    SOFTWARE.addField(
      new Field("pad", 251, 13, 1.0, 0, "", false,
          Profile.Type.BYTE));
  }
}
