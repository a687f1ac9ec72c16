/*
 * Sets up the dog_bark FIT message, global number 223, as a static template g holding a timestamp
 * and bark_quality_factor plus checksum and pad; the constructor wraps an already decoded generic
 * message.
 */
package com.garmin.fit;

/**
 * Implements the DogBark FIT message.
 */
public class u2_2 extends Mesg {

   public static final Mesg g = new Mesg("dog_bark", 223);

   static {
      g.g(new Field("timestamp", 253, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
      g.g(new Field("bark_quality_factor", 0, 0, 1.0, 0.0, "", false, Profile.Type.BARK_QUALITY_FACTOR));
      g.g(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
      g.g(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));

   }

   public u2_2(Mesg mesg) {
      super(mesg);
   }
}
