/*
 * Defines the ui_response_option message template, g, under global number 67. It holds a message
 * index, a group number and option text, followed by checksum and pad fields. The constructor
 * wraps an existing Mesg as this type.
 */
package com.garmin.fit;

/**
 * This class represents the ui_response_option message
 *
 */
public class bd extends Mesg {
 
    public static final Mesg g;
    
    static {
        g = new Mesg("ui_response_option", 67);
        g.addField( new Field(  "message_index" , (short) 254 , (short)Fit.BASE_TYPE_UINT16 , 1.0 , 0.0 , "" ,false , Profile.Type.MESSAGE_INDEX  ) );
        // group is an unscaled 16-bit number, and text is stored as a string.
        g.addField( new Field(  "group" , (short) 0 , (short)Fit.BASE_TYPE_UINT16 , 1.0 , 0.0 , "" ,false , Profile.Type.UINT16  ) );
        g.addField( new Field(  "text" , (short) 1 , (short)Fit.BASE_TYPE_STRING , 1.0 , 0.0 , "" ,false , Profile.Type.STRING  ) );
        g.addField( new Field(  "checksum" , (short) 252 , (short) 0x02 , 1.0 , 0.0 , "" ,false , Profile.Type.CHECKSUM  ) );
        g.addField( new Field(  "pad" , (short) 251 , (short)Fit.BASE_TYPE_BYTE , 1.0 , 0.0 , "" ,false , Profile.Type.BYTE  ) );
    }
    
    public bd(final Mesg mesg) {
        super(mesg);
    }

}
