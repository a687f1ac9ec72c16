/*
 * Defines message 351, rally_mlr_strain_cal, as a static template of calibration values. Most
 * fields are 32-bit floats with scale 1, so they decode unchanged; the vex offset and temperature
 * are unsigned 16-bit, and the g range and handedness are single bytes.
 */
package com.garmin.fit;

public class RallyMlrStrainCalMesg extends Mesg {
   public static final Mesg g;

   static {
      g = new Mesg("rally_mlr_strain_cal", 351);
      // Base type 136 is a 32-bit float, and with scale 1 and offset 0 the stored number is the
      // value in the listed unit.
      g.addField(new Field("force", 0, 136, 1.0D, 0.0D, "N", false, Profile.Type.FLOAT32));
      g.addField(new Field("hanger", 1, 136, 1.0D, 0.0D, "N", false, Profile.Type.FLOAT32));
      g.addField(new Field("pedal_weight", 2, 136, 1.0D, 0.0D, "N", false, Profile.Type.FLOAT32));
      g.addField(new Field("offset", 3, 136, 1.0D, 0.0D, "lsb", false, Profile.Type.FLOAT32));
      g.addField(new Field("fp_coef", 4, 136, 1.0D, 0.0D, "N/lsb", false, Profile.Type.FLOAT32));
      g.addField(new Field("fn_coef", 5, 136, 1.0D, 0.0D, "N/lsb", false, Profile.Type.FLOAT32));
      g.addField(new Field("mp_coef", 6, 136, 1.0D, 0.0D, "N*mm/lsb", false, Profile.Type.FLOAT32));
      g.addField(new Field("mn_coef", 7, 136, 1.0D, 0.0D, "N*mm/lsb", false, Profile.Type.FLOAT32));
      g.addField(new Field("vex_offset", 8, 132, 1.0D, 0.0D, "lsb", false, Profile.Type.UINT16));
      g.addField(new Field("pedal_pco", 9, 136, 1.0D, 0.0D, "mm", false, Profile.Type.FLOAT32));
      // Scale 32 stores temperature in steps of 1/32 kelvin: a raw 9600 decodes to 300 K, and the
      // unsigned 16-bit range caps the value near 2048 K.
      g.addField(new Field("temperature", 10, 132, 32.0D, 0.0D, "K", false, Profile.Type.UINT16));
      g.addField(new Field("g_range", 11, 2, 1.0D, 0.0D, "g", false, Profile.Type.UINT8));
      g.addField(new Field("handedness", 12, 0, 1.0D, 0.0D, "", false, Profile.Type.SIDE));
      g.addField(new Field("checksum", 252, 2, 1.0D, 0.0D, "", false, Profile.Type.CHECKSUM));
      g.addField(new Field("pad", 251, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE));
   }

   public RallyMlrStrainCalMesg(Mesg mesg) {
      super(mesg);
   }
}
