/*
 * Assembles the bridge_cal FIT message, global number 108, as a static template g of twenty
 * calibration fields numbered 0 to 19, plus checksum and pad, none of them with units. Most of
 * these fields are fixed point: the stored integer is divided by the listed scale, a power of two
 * from 16 up to 2^24, to give the real value. The constructor wraps an already decoded generic
 * message.
 */
package com.garmin.fit;

/**
 * Implements the BridgeCal FIT message.
 */
public class u0_2 extends Mesg {

   public static final Mesg g = new Mesg("bridge_cal", 108);

   static {
      // A scale of 16 means a raw 160 reads as 10.0.
      g.g(new Field("force", 0, 134, 16.0, 0.0, "", false, Profile.Type.UINT32));
      g.g(new Field("pco", 1, 131, 16.0, 0.0, "", false, Profile.Type.SINT16));
      g.g(new Field("temperature", 2, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));
      g.g(new Field("temp_slope", 3, 131, 1.0, 0.0, "", false, Profile.Type.SINT16));
      g.g(new Field("handedness", 4, 0, 1.0, 0.0, "", false, Profile.Type.SIDE));
      g.g(new Field("offset", 5, 132, 16.0, 0.0, "", false, Profile.Type.UINT16));
      // A scale of 16384 is 2^14, so a signed raw -8192 reads as -0.5.
      g.g(new Field("x_sens", 6, 131, 16384.0, 0.0, "", false, Profile.Type.SINT16));
      g.g(new Field("gain", 7, 131, 16384.0, 0.0, "", false, Profile.Type.SINT16));
      g.g(new Field("adb_matrix", 8, 131, 32768.0, 0.0, "", false, Profile.Type.SINT16));
      g.g(new Field("correction", 9, 131, 16384.0, 0.0, "", false, Profile.Type.SINT16));
      g.g(new Field("db_slope", 10, 132, 4096.0, 0.0, "", false, Profile.Type.UINT16));
      g.g(new Field("db_offset", 11, 132, 16.0, 0.0, "", false, Profile.Type.UINT16));
      g.g(new Field("vex_offset", 12, 132, 16.0, 0.0, "", false, Profile.Type.UINT16));
      g.g(new Field("g_range", 13, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
      g.g(new Field("xb", 14, 131, 16384.0, 0.0, "", false, Profile.Type.SINT16));
      // The scale is 2^24 on a signed 16-bit field, so the largest raw 32767 reads as about
      // 0.00195, which bounds this field to roughly ±0.002.
      g.g(new Field("xm", 15, 131, 1.6777216E7, 0.0, "", false, Profile.Type.SINT16));
      g.g(new Field("pedal_weight", 16, 132, 16.0, 0.0, "", false, Profile.Type.UINT16));
      g.g(new Field("pedal_pco", 17, 131, 16.0, 0.0, "", false, Profile.Type.SINT16));
      g.g(new Field("mag", 18, 132, 16.0, 0.0, "", false, Profile.Type.UINT16));
      g.g(new Field("offset_slope", 19, 131, 16384.0, 0.0, "", false, Profile.Type.SINT16));
      g.g(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
      g.g(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));

   }

   public u0_2(Mesg mesg) {
      super(mesg);
   }
}
