/*
 * Defines the accel_cal message template, g, under global number 85. It holds calibration terms
 * (offset, gain, variance, delta, temperature slope, temperature, g range and alignment), followed
 * by checksum and pad fields. Most terms are stored as scaled integers, so a reader divides the
 * raw value by the scale. The constructor wraps an existing Mesg as this type.
 */
package com.garmin.fit;

/**
 * This class represents the accel_cal message
 *
 */
public class b_2 extends Mesg {
 
    public static final Mesg g;
    
    static {
        g = new Mesg("accel_cal", 85);
        g.addField( new Field(  "message_index" , (short) 254 , (short)Fit.BASE_TYPE_UINT16 , 1.0 , 0.0 , "" ,false , Profile.Type.MESSAGE_INDEX  ) );
        // With scale 16, a raw 48 reads as 3.
        g.addField( new Field(  "offset" , (short) 0 , (short)Fit.BASE_TYPE_SINT32 , 16.0 , 0.0 , "" ,false , Profile.Type.SINT32  ) );
        // With scale 65536, a raw 65536 reads as 1.0 and a raw 98304 reads as 1.5.
        g.addField( new Field(  "gain" , (short) 1 , (short)Fit.BASE_TYPE_SINT32 , 65536.0 , 0.0 , "" ,false , Profile.Type.SINT32  ) );
        // With scale 256, a raw 512 reads as 2.0.
        g.addField( new Field(  "variance" , (short) 2 , (short)Fit.BASE_TYPE_UINT16 , 256.0 , 0.0 , "" ,false , Profile.Type.UINT16  ) );
        g.addField( new Field(  "delta" , (short) 3 , (short)Fit.BASE_TYPE_UINT16 , 16.0 , 0.0 , "" ,false , Profile.Type.UINT16  ) );
        // temp_slope is signed with scale 65536, so a raw -32768 reads as -0.5.
        g.addField( new Field(  "temp_slope" , (short) 4 , (short) 0x83 , 65536.0 , 0.0 , "" ,false , Profile.Type.SINT16  ) );
        g.addField( new Field(  "temperature" , (short) 5 , (short)Fit.BASE_TYPE_UINT16 , 1.0 , 0.0 , "" ,false , Profile.Type.UINT16  ) );
        g.addField( new Field(  "g_range" , (short) 6 , (short) 0x02 , 1.0 , 0.0 , "" ,false , Profile.Type.UINT8  ) );
        // With scale 32768, a raw -16384 reads as -0.5.
        g.addField( new Field(  "align" , (short) 7 , (short) 0x83 , 32768.0 , 0.0 , "" ,false , Profile.Type.SINT16  ) );
        g.addField( new Field(  "checksum" , (short) 252 , (short) 0x02 , 1.0 , 0.0 , "" ,false , Profile.Type.CHECKSUM  ) );
        g.addField( new Field(  "pad" , (short) 251 , (short)Fit.BASE_TYPE_BYTE , 1.0 , 0.0 , "" ,false , Profile.Type.BYTE  ) );
    }
    
    public b_2(final Mesg mesg) {
        super(mesg);
    }

}
