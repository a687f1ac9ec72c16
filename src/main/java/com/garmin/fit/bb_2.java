/*
 * Defines the spindle_force_self_check message template, g, under global number 136. It holds a
 * message index, then two matching groups of statistics, one for force and one for pco. Each group
 * has a value, average, minimum and maximum error, variance and error fraction, followed by
 * checksum and pad fields. Every measurement uses scale 16. The constructor wraps an existing Mesg
 * as this type.
 */
package com.garmin.fit;

/**
 * This class represents the spindle_force_self_check message
 *
 */
public class bb_2 extends Mesg {
 
    public static final Mesg g;
    
    static {
        g = new Mesg("spindle_force_self_check", 136);
        // Here the message index is field number 0, typed MESSAGE_INDEX.
        g.addField( new Field(  "message_index" , (short) 0 , (short)Fit.BASE_TYPE_UINT16 , 1.0 , 0.0 , "" ,false , Profile.Type.MESSAGE_INDEX  ) );
        // With scale 16, a raw 800 reads as 50.
        g.addField( new Field(  "force" , (short) 1 , (short)Fit.BASE_TYPE_UINT16 , 16.0 , 0.0 , "" ,false , Profile.Type.UINT16  ) );
        // The average, minimum and maximum errors are signed, so a raw -32 reads as -2. The
        // variance and the error fraction are unsigned.
        g.addField( new Field(  "force_error_avg" , (short) 2 , (short) 0x83 , 16.0 , 0.0 , "" ,false , Profile.Type.SINT16  ) );
        g.addField( new Field(  "force_error_min" , (short) 3 , (short) 0x83 , 16.0 , 0.0 , "" ,false , Profile.Type.SINT16  ) );
        g.addField( new Field(  "force_error_max" , (short) 4 , (short) 0x83 , 16.0 , 0.0 , "" ,false , Profile.Type.SINT16  ) );
        g.addField( new Field(  "force_error_var" , (short) 5 , (short)Fit.BASE_TYPE_UINT16 , 16.0 , 0.0 , "" ,false , Profile.Type.UINT16  ) );
        // The pco group mirrors the force group, with field numbers 6 through 12 and the same
        // scale of 16.
        g.addField( new Field(  "pco" , (short) 6 , (short) 0x83 , 16.0 , 0.0 , "" ,false , Profile.Type.SINT16  ) );
        g.addField( new Field(  "pco_error_avg" , (short) 7 , (short) 0x83 , 16.0 , 0.0 , "" ,false , Profile.Type.SINT16  ) );
        g.addField( new Field(  "pco_error_min" , (short) 8 , (short) 0x83 , 16.0 , 0.0 , "" ,false , Profile.Type.SINT16  ) );
        g.addField( new Field(  "pco_error_max" , (short) 9 , (short) 0x83 , 16.0 , 0.0 , "" ,false , Profile.Type.SINT16  ) );
        g.addField( new Field(  "pco_error_var" , (short) 10 , (short)Fit.BASE_TYPE_UINT16 , 16.0 , 0.0 , "" ,false , Profile.Type.UINT16  ) );
        g.addField( new Field(  "force_error_fraction" , (short) 11 , (short)Fit.BASE_TYPE_UINT16 , 16.0 , 0.0 , "" ,false , Profile.Type.UINT16  ) );
        g.addField( new Field(  "pco_error_fraction" , (short) 12 , (short)Fit.BASE_TYPE_UINT16 , 16.0 , 0.0 , "" ,false , Profile.Type.UINT16  ) );
        g.addField( new Field(  "checksum" , (short) 252 , (short) 0x02 , 1.0 , 0.0 , "" ,false , Profile.Type.CHECKSUM  ) );
        g.addField( new Field(  "pad" , (short) 251 , (short)Fit.BASE_TYPE_BYTE , 1.0 , 0.0 , "" ,false , Profile.Type.BYTE  ) );
    }
    
    public bb_2(final Mesg mesg) {
        super(mesg);
    }

}
