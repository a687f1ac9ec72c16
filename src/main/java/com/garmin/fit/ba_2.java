/*
 * Defines the session_state message template, g, under global number 60. It holds a start time and
 * a stop time in seconds, followed by checksum and pad fields. The constructor wraps an existing
 * Mesg as this type.
 */
package com.garmin.fit;

/**
 * This class represents the session_state message
 *
 */
public class ba_2 extends Mesg {
 
    public static final Mesg g;
    
    static {
        g = new Mesg("session_state", 60);
        // start_time is stored in 8 bits, while stop_time below uses 16 bits. Both are unscaled
        // seconds.
        g.addField( new Field(  "start_time" , (short) 0 , (short) 0x02 , 1.0 , 0.0 , "s" ,false , Profile.Type.UINT8  ) );
        g.addField( new Field(  "stop_time" , (short) 1 , (short)Fit.BASE_TYPE_UINT16 , 1.0 , 0.0 , "s" ,false , Profile.Type.UINT16  ) );
        g.addField( new Field(  "checksum" , (short) 252 , (short) 0x02 , 1.0 , 0.0 , "" ,false , Profile.Type.CHECKSUM  ) );
        g.addField( new Field(  "pad" , (short) 251 , (short)Fit.BASE_TYPE_BYTE , 1.0 , 0.0 , "" ,false , Profile.Type.BYTE  ) );
    }
    
    public ba_2(final Mesg mesg) {
        super(mesg);
    }

}
