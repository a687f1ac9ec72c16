/*
 * Defines the vector_settings message, number 230, as a static Mesg template of sensor IDs,
 * per-side scale factors, thresholds, crank length and feature switches; the constructor passes a
 * message on to Mesg.
 */
package com.garmin.fit;

public class md_2 extends Mesg {
  public static final Mesg g = new Mesg("vector_settings",230);
  
  static {
    g.g(new Field("left_ant_id",0,140,1.0,0.0,"",false,Profile.Type.UINT32Z));
    g.g(new Field("right_ant_id",1,140,1.0,0.0,"",false,Profile.Type.UINT32Z));
    // Scale 32768 makes the stored value a fixed-point factor: 32768 reads as 1.0 and 16384 as
    // 0.5; the right side follows the same rule.
    g.g(new Field("left_scale_factor",2,132,32768.0,0.0,"",false,Profile.Type.UINT16));
    g.g(new Field("right_scale_factor",3,132,32768.0,0.0,"",false,Profile.Type.UINT16));
    g.g(new Field("power_phase_threshold",4,2,1.0,0.0,"%",false,Profile.Type.UINT8));
    g.g(new Field("rider_position_threshold_time",5,2,1.0,0.0,"seconds",false,Profile.Type.UINT8));
    // With scale 2 and offset -110, the stored byte is halved and 110 is added: raw 130 gives 65 +
    // 110 = 175 mm, and raw 0 gives 110 mm.
    g.g(new Field("cranklength",6,2,2.0,-110.0,"mm",false,Profile.Type.UINT8));
    g.g(new Field("logging",7,2,1.0,0.0,"",false,Profile.Type.UINT8));
    g.g(new Field("logging_config",8,2,1.0,0.0,"",false,Profile.Type.UINT8));
    g.g(new Field("te_ps_enabled",9,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("cycling_dynamics_enabled",10,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("auto_zero_offset_enabled",11,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("ble_cycling_power_enabled",12,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("checksum",252,2,1.0,0.0,"",false,Profile.Type.CHECKSUM));
    g.g(new Field("pad",251,13,1.0,0.0,"",false,Profile.Type.BYTE));
  }
  
  public md_2(Mesg message) {
    super(message);
  }

}
