/*
 * Defines the bat_swing_path message template, g, under global number 238. It holds two 3D points,
 * the knob position and the end position, as six millimetre coordinates, followed by checksum and
 * pad fields. The constructor wraps an existing Mesg as this type.
 */
package com.garmin.fit;

/**
 * This class represents the bat_swing_path message
 *
 */
public class b0_2 extends Mesg {
 
    public static final Mesg g;
    
    static {
        g = new Mesg("bat_swing_path", 238);
        // All six coordinates are signed 16-bit values in millimetres with scale 1 and offset 0,
        // so a stored -250 reads as -250 mm. The signed type lets each point fall on either side
        // of the origin on every axis.
        g.addField( new Field(  "knob_posx" , (short) 0 , (short)Fit.BASE_TYPE_SINT16 , 1.0 , 0.0 , "mm" ,false , Profile.Type.SINT16  ) );
        g.addField( new Field(  "knob_posy" , (short) 1 , (short)Fit.BASE_TYPE_SINT16 , 1.0 , 0.0 , "mm" ,false , Profile.Type.SINT16  ) );
        g.addField( new Field(  "knob_posz" , (short) 2 , (short)Fit.BASE_TYPE_SINT16 , 1.0 , 0.0 , "mm" ,false , Profile.Type.SINT16  ) );
        g.addField( new Field(  "end_posx" , (short) 3 , (short)Fit.BASE_TYPE_SINT16 , 1.0 , 0.0 , "mm" ,false , Profile.Type.SINT16  ) );
        g.addField( new Field(  "end_posy" , (short) 4 , (short)Fit.BASE_TYPE_SINT16 , 1.0 , 0.0 , "mm" ,false , Profile.Type.SINT16  ) );
        g.addField( new Field(  "end_posz" , (short) 5 , (short)Fit.BASE_TYPE_SINT16 , 1.0 , 0.0 , "mm" ,false , Profile.Type.SINT16  ) );
        g.addField( new Field(  "checksum" , (short) 252 , (short) 0x02 , 1.0 , 0.0 , "" ,false , Profile.Type.CHECKSUM  ) );
        g.addField( new Field(  "pad" , (short) 251 , (short)Fit.BASE_TYPE_BYTE , 1.0 , 0.0 , "" ,false , Profile.Type.BYTE  ) );
    }
    
    public b0_2(final Mesg mesg) {
        super(mesg);
    }

}
