/*
 * Defines the whrm_event message template, g, under global number 204. It holds a timestamp, an
 * event type, a raw data payload and a fractional timestamp, followed by checksum and pad fields.
 * The constructor wraps an existing Mesg as this type.
 */
package com.garmin.fit;

/**
 * This class represents the whrm_event message
 *
 */
public class be_2 extends Mesg {
 
    public static final Mesg g;
    
    static {
        g = new Mesg("whrm_event", 204);
        g.addField( new Field(  "timestamp" , (short) 253 , (short)Fit.BASE_TYPE_UINT32 , 1.0 , 0.0 , "" ,false , Profile.Type.DATE_TIME  ) );
        // type is a plain unscaled 32-bit integer, not an enumerated profile type.
        g.addField( new Field(  "type" , (short) 0 , (short)Fit.BASE_TYPE_UINT32 , 1.0 , 0.0 , "" ,false , Profile.Type.UINT32  ) );
        g.addField( new Field(  "data" , (short) 1 , (short)Fit.BASE_TYPE_BYTE , 1.0 , 0.0 , "" ,false , Profile.Type.BYTE  ) );
        // With scale 32768, a raw 16384 reads as 0.5 s.
        g.addField( new Field(  "fractional_timestamp" , (short) 2 , (short)Fit.BASE_TYPE_UINT16 , 32768.0 , 0.0 , "s" ,false , Profile.Type.UINT16  ) );
        g.addField( new Field(  "checksum" , (short) 252 , (short) 0x02 , 1.0 , 0.0 , "" ,false , Profile.Type.CHECKSUM  ) );
        g.addField( new Field(  "pad" , (short) 251 , (short)Fit.BASE_TYPE_BYTE , 1.0 , 0.0 , "" ,false , Profile.Type.BYTE  ) );
    }
    
    public be_2(final Mesg mesg) {
        super(mesg);
    }

}
