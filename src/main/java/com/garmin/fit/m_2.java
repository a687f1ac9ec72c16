/*
 * Defines the alarm_settings message, global number 222, as one shared Mesg template whose field
 * list is built once in a static initializer. The subclass constructor wraps existing messages.
 * Each Field carries a name, number, type code, scale 1.0, offset 0.0 and a profile type, so every
 * value here is stored unscaled.
 */
package com.garmin.fit;

public class m_2 extends Mesg {
  public static final Mesg g = new Mesg("alarm_settings",222);
  
  static {
    g.g(new Field("message_index",254,132,1.0,0.0,"",false,Profile.Type.MESSAGE_INDEX));
    g.g(new Field("time",0,132,1.0,0.0,"",false,Profile.Type.UINT16));
    g.g(new Field("days",1,140,1.0,0.0,"",false,Profile.Type.ALARM_DAYS_SET));
    g.g(new Field("enabled",2,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("sound",3,0,1.0,0.0,"",false,Profile.Type.TONE));
    g.g(new Field("backlight",4,0,1.0,0.0,"",false,Profile.Type.BOOL));
    g.g(new Field("id",5,134,1.0,0.0,"",false,Profile.Type.UINT32));
    g.g(new Field("alarm_mesg",6,7,1.0,0.0,"",false,Profile.Type.STRING));
    g.g(new Field("snooze_count",7,2,1.0,0.0,"",false,Profile.Type.UINT8));
    g.g(new Field("label",8,0,1.0,0.0,"",false,Profile.Type.ALARM_LABEL));
    g.g(new Field("type",9,0,1.0,0.0,"",false,Profile.Type.ALARM_TYPE));
    g.g(new Field("icon",10,0,1.0,0.0,"",false,Profile.Type.ALARM_ICON));
    g.g(new Field("last_modified_time",11,134,1.0,0.0,"",false,Profile.Type.DATE_TIME));
    g.g(new Field("checksum",252,2,1.0,0.0,"",false,Profile.Type.CHECKSUM));
    g.g(new Field("pad",251,13,1.0,0.0,"",false,Profile.Type.BYTE));
  }
  
  /**
   * Passes the given message straight to the Mesg constructor, with no check here of its name or
   * number.
   */
  public m_2(Mesg message) {
    super(message);
  }

}
