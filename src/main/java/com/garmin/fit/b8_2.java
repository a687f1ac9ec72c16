/*
 * Defines the next_workout_input message template, g, under global number 330. It holds a source,
 * a timestamp, a signed value and a local timestamp, followed by checksum and pad fields. The
 * constructor wraps an existing Mesg as this type.
 */
package com.garmin.fit;

/**
 * This class represents the next_workout_input message
 *
 */
public class b8_2 extends Mesg {
 
    public static final Mesg g;
    
    static {
        g = new Mesg("next_workout_input", 330);
        g.addField( new Field(  "source" , (short) 0 , (short)0x00 , 1.0 , 0.0 , "" ,false , Profile.Type.NEXT_WORKOUT_INPUT_SRC  ) );
        // This timestamp uses field number 1 and the plain UINT32 type, not DATE_TIME, so it is
        // read as a bare integer. local_timestamp below uses LOCAL_DATE_TIME.
        g.addField( new Field(  "timestamp" , (short) 1 , (short)Fit.BASE_TYPE_UINT32 , 1.0 , 0.0 , "" ,false , Profile.Type.UINT32  ) );
        // value is a signed 8-bit integer, so it can hold negative inputs.
        g.addField( new Field(  "value" , (short) 2 , (short) 0x01 , 1.0 , 0.0 , "" ,false , Profile.Type.SINT8  ) );
        g.addField( new Field(  "local_timestamp" , (short) 3 , (short)Fit.BASE_TYPE_UINT32 , 1.0 , 0.0 , "" ,false , Profile.Type.LOCAL_DATE_TIME  ) );
        g.addField( new Field(  "checksum" , (short) 252 , (short) 0x02 , 1.0 , 0.0 , "" ,false , Profile.Type.CHECKSUM  ) );
        g.addField( new Field(  "pad" , (short) 251 , (short)Fit.BASE_TYPE_BYTE , 1.0 , 0.0 , "" ,false , Profile.Type.BYTE  ) );
    }
    
    public b8_2(final Mesg mesg) {
        super(mesg);
    }

}
