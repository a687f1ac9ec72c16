/*
 * Defines the bike_radar_settings message, number 203, as a static Mesg template holding three
 * radar display and tone settings plus checksum and pad; the constructor passes a message on to
 * Mesg.
 */
package com.garmin.fit;

public class n0_2 extends Mesg {
  public static final Mesg g = new Mesg("bike_radar_settings",203);
  
  static {
    g.g(new Field("bike_radar_vehicles_display_side",0,0,1.0,0.0,"",false,Profile.Type.BIKE_RADAR_VEHICLES_DISPLAY_SIDE));
    g.g(new Field("bike_radar_halo_display",1,0,1.0,0.0,"",false,Profile.Type.BIKE_RADAR_HALO_DISPLAY));
    g.g(new Field("bike_radar_tone_frequency",2,0,1.0,0.0,"",false,Profile.Type.TONE_FREQUENCY));
    g.g(new Field("checksum",252,2,1.0,0.0,"",false,Profile.Type.CHECKSUM));
    g.g(new Field("pad",251,13,1.0,0.0,"",false,Profile.Type.BYTE));
  }
  
  public n0_2(Mesg message) {
    super(message);
  }

}
