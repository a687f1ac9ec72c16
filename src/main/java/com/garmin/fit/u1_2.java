/*
 * Registers the course FIT message, global number 31, as a static template g holding sport, name,
 * capabilities and sub_sport, followed by checksum and pad; the constructor wraps an already
 * decoded message.
 */
package com.garmin.fit;

/**
 * Implements the Course FIT message.
 */
public class u1_2 extends Mesg {

   public static final Mesg g = new Mesg("course", 31);

   static {
      // No fields numbered 0 to 3 are registered, so the numbering here starts at 4.
      g.g(new Field("sport", 4, 0, 1.0, 0.0, "", false, Profile.Type.SPORT));
      g.g(new Field("name", 5, 7, 1.0, 0.0, "", false, Profile.Type.STRING));
      g.g(new Field("capabilities", 6, 140, 1.0, 0.0, "", false, Profile.Type.COURSE_CAPABILITIES));
      g.g(new Field("sub_sport", 7, 0, 1.0, 0.0, "", false, Profile.Type.SUB_SPORT));
      g.g(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
      g.g(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));

   }

   public u1_2(Mesg mesg) {
      super(mesg);
   }
}
