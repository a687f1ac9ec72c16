/*
 * Defines the sleep_schedule_settings message, number 379, as a static Mesg template holding an
 * index, fixed sleep and wake times of day, a checksum and a pad; the constructor passes a message
 * on to Mesg.
 */
package com.garmin.fit;

public class ma_2 extends Mesg {
  public static final Mesg g = new Mesg("sleep_schedule_settings",379);
  
  static {
    g.g(new Field("message_index",254,132,1.0,0.0,"",false,Profile.Type.MESSAGE_INDEX));
    g.g(new Field("fixed_sleep_time",0,134,1.0,0.0,"",false,Profile.Type.LOCALTIME_INTO_DAY));
    g.g(new Field("fixed_wake_time",1,134,1.0,0.0,"",false,Profile.Type.LOCALTIME_INTO_DAY));
    g.g(new Field("checksum",252,2,1.0,0.0,"",false,Profile.Type.CHECKSUM));
    g.g(new Field("pad",251,13,1.0,0.0,"",false,Profile.Type.BYTE));
  }
  
  public ma_2(Mesg message) {
    super(message);
  }

}
