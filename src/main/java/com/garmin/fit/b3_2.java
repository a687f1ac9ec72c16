/*
 * Defines the ebike_range_estimate message template, g, under global number 349. It holds a
 * timestamp, a remaining range in metres, a model error and two battery-level percentages,
 * followed by checksum and pad fields. The constructor wraps an existing Mesg as this type.
 */
package com.garmin.fit;

/**
 * This class represents the ebike_range_estimate message
 *
 */
public class b3_2 extends Mesg {
 
    public static final Mesg g;
    
    static {
        g = new Mesg("ebike_range_estimate", 349);
        g.addField( new Field(  "timestamp" , (short) 253 , (short)Fit.BASE_TYPE_UINT32 , 1.0 , 0.0 , "s" ,false , Profile.Type.DATE_TIME  ) );
        // With scale 100, the stored integer is divided by 100, so a raw 1234 reads as 12.34 m.
        g.addField( new Field(  "range_remaining" , (short) 0 , (short)Fit.BASE_TYPE_UINT32 , 100.0 , 0.0 , "m" ,false , Profile.Type.UINT32  ) );
        // The three percentage fields are 8-bit and unscaled, so a stored 80 reads as 80 percent.
        g.addField( new Field(  "model_error" , (short) 1 , (short) 0x02 , 1.0 , 0.0 , "percent" ,false , Profile.Type.UINT8  ) );
        g.addField( new Field(  "ebike_battery_level" , (short) 2 , (short) 0x02 , 1.0 , 0.0 , "percent" ,false , Profile.Type.UINT8  ) );
        g.addField( new Field(  "ebike_battery_level_estimate" , (short) 3 , (short) 0x02 , 1.0 , 0.0 , "percent" ,false , Profile.Type.UINT8  ) );
        g.addField( new Field(  "checksum" , (short) 252 , (short) 0x02 , 1.0 , 0.0 , "" ,false , Profile.Type.CHECKSUM  ) );
        g.addField( new Field(  "pad" , (short) 251 , (short)Fit.BASE_TYPE_BYTE , 1.0 , 0.0 , "" ,false , Profile.Type.BYTE  ) );
    }
    
    public b3_2(final Mesg mesg) {
        super(mesg);
    }

}
