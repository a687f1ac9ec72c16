/*
 * Defines the debug_event message template, g, under global number 42. It holds a timestamp, a
 * coarse time256, an event type, a data payload with a sub-field, and a fractional timestamp,
 * followed by checksum and pad fields. After the fields are added, the static block reaches two of
 * them by list position, so the order in which fields are added matters.
 */
package com.garmin.fit;

/**
 * This class represents the debug_event message
 *
 */
public class b2_2 extends Mesg {
 
    public static final Mesg g;
    
    static {
        g = new Mesg("debug_event", 42);
        g.addField( new Field(  "timestamp" , (short) 253 , (short)Fit.BASE_TYPE_UINT32 , 1.0 , 0.0 , "s" ,false , Profile.Type.DATE_TIME  ) );
        // time256 must stay the second field added, because the following get(1) attaches a
        // component to it. That component spreads 8 bits into field 3 (fractional_timestamp) with
        // scale 256, so a raw 128 reads as 0.5 s.
        g.addField( new Field(  "time256" , (short) 0 , (short) 0x02 , 256.0 , 0.0 , "s" ,false , Profile.Type.UINT8  ) );
        ((Field) g.fields.get(1)).components.add( new FieldComponent( 3 , false , 8 , 256.0 , 0.0 ) );
        g.addField( new Field(  "type" , (short) 1 , (short)0x00 , 1.0 , 0.0 , "" ,false , Profile.Type.DEBUG_EVENT_TYPE  ) );
        // data must stay the fourth field added for the following get(3). Its pedal_position_truth
        // sub-field applies when field 1 (type) holds 0xf.
        g.addField( new Field(  "data" , (short) 2 , (short)Fit.BASE_TYPE_BYTE , 1.0 , 0.0 , "" ,false , Profile.Type.BYTE  ) );
        ((Field) g.fields.get(3)).subFields.add(new SubField("pedal_position_truth", 2, 1.0, 0.0, ""));
        ((SubField) ((Field) g.fields.get(3)).subFields.get(0)).addMap(1, 0xf);
        // With scale 32768, a raw value of 16384 reads as 0.5 s.
        g.addField( new Field(  "fractional_timestamp" , (short) 3 , (short)Fit.BASE_TYPE_UINT16 , 32768.0 , 0.0 , "s" ,false , Profile.Type.UINT16  ) );
        g.addField( new Field(  "checksum" , (short) 252 , (short) 0x02 , 1.0 , 0.0 , "" ,false , Profile.Type.CHECKSUM  ) );
        g.addField( new Field(  "pad" , (short) 251 , (short)Fit.BASE_TYPE_BYTE , 1.0 , 0.0 , "" ,false , Profile.Type.BYTE  ) );
    }
    
    public b2_2(final Mesg mesg) {
        super(mesg);
    }

}
