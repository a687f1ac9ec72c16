/*
 * Defines the stamina_potential_true_up message, number 357, as a static Mesg template: a
 * timestamp, two stamina potentials in percent and a recovery time in minutes, all unscaled, plus
 * checksum and pad fields.
 */
package com.garmin.fit;

public class mb_2 extends Mesg {
  public static final Mesg g = new Mesg("stamina_potential_true_up",357);
  
  static {
    g.g(new Field("timestamp",253,134,1.0,0.0,"",false,Profile.Type.DATE_TIME));
    g.g(new Field("load_based_stamina_potential",0,2,1.0,0.0,"%",false,Profile.Type.UINT8));
    g.g(new Field("distance_based_stamina_potential",1,2,1.0,0.0,"%",false,Profile.Type.UINT8));
    g.g(new Field("latest_recovery_time",2,132,1.0,0.0,"minutes",false,Profile.Type.UINT16));
    g.g(new Field("checksum",252,2,1.0,0.0,"",false,Profile.Type.CHECKSUM));
    g.g(new Field("pad",251,13,1.0,0.0,"",false,Profile.Type.BYTE));
  }
  
  public mb_2(Mesg message) {
    super(message);
  }

}
