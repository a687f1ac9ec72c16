/*
 * Defines the graph_data_point message template, g, under global number 100. It holds a series
 * index, then an x value, an x width and a y value, each offered in signed 8-, 16- and 32-bit
 * forms, followed by checksum and pad fields. Field numbers 0 through 9 run consecutively in the
 * order the fields are added. The constructor wraps an existing Mesg as this type.
 */
package com.garmin.fit;

/**
 * This class represents the graph_data_point message
 *
 */
public class b5_2 extends Mesg {
 
    public static final Mesg g;
    
    static {
        g = new Mesg("graph_data_point", 100);
        // series_index is an unsigned 8-bit value that ties each point to a series.
        g.addField( new Field(  "series_index" , (short) 0 , (short) 0x02 , 1.0 , 0.0 , "" ,false , Profile.Type.UINT8  ) );
        // Each quantity has three fields of different widths, each with its own field number.
        // Every width uses scale 1 and offset 0, so values are read exactly as stored.
        g.addField( new Field(  "x_sint8" , (short) 1 , (short) 0x01 , 1.0 , 0.0 , "" ,false , Profile.Type.SINT8  ) );
        g.addField( new Field(  "x_sint16" , (short) 2 , (short) 0x83 , 1.0 , 0.0 , "" ,false , Profile.Type.SINT16  ) );
        g.addField( new Field(  "x_sint32" , (short) 3 , (short)Fit.BASE_TYPE_SINT32 , 1.0 , 0.0 , "" ,false , Profile.Type.SINT32  ) );
        g.addField( new Field(  "x_sint8_width" , (short) 4 , (short) 0x01 , 1.0 , 0.0 , "" ,false , Profile.Type.SINT8  ) );
        g.addField( new Field(  "x_sint16_width" , (short) 5 , (short) 0x83 , 1.0 , 0.0 , "" ,false , Profile.Type.SINT16  ) );
        g.addField( new Field(  "x_sint32_width" , (short) 6 , (short)Fit.BASE_TYPE_SINT32 , 1.0 , 0.0 , "" ,false , Profile.Type.SINT32  ) );
        // The y value has no width fields, unlike x.
        g.addField( new Field(  "y_sint8" , (short) 7 , (short) 0x01 , 1.0 , 0.0 , "" ,false , Profile.Type.SINT8  ) );
        g.addField( new Field(  "y_sint16" , (short) 8 , (short) 0x83 , 1.0 , 0.0 , "" ,false , Profile.Type.SINT16  ) );
        g.addField( new Field(  "y_sint32" , (short) 9 , (short)Fit.BASE_TYPE_SINT32 , 1.0 , 0.0 , "" ,false , Profile.Type.SINT32  ) );
        g.addField( new Field(  "checksum" , (short) 252 , (short) 0x02 , 1.0 , 0.0 , "" ,false , Profile.Type.CHECKSUM  ) );
        g.addField( new Field(  "pad" , (short) 251 , (short)Fit.BASE_TYPE_BYTE , 1.0 , 0.0 , "" ,false , Profile.Type.BYTE  ) );
    }
    
    public b5_2(final Mesg mesg) {
        super(mesg);
    }

}
