/*
 * Defines message 274, neural_network_data, whose only data field, network_data, is stored with
 * base type 13 as raw bytes beside the checksum and pad fields.
 */
package com.garmin.fit;

public class NeuralNetworkDataMesg extends Mesg {
   public static final Mesg g;

   static {
      g = new Mesg("neural_network_data", 274);
      g.addField(new Field("network_data", 0, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE));
      g.addField(new Field("checksum", 252, 2, 1.0D, 0.0D, "", false, Profile.Type.CHECKSUM));
      g.addField(new Field("pad", 251, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE));
   }

   public NeuralNetworkDataMesg(Mesg mesg) {
      super(mesg);
   }
}
