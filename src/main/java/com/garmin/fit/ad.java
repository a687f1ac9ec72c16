/*
 * Defines the ui_response message layout as one shared static template, g, registered under global
 * number 69. It holds a 16-bit question index, a 32-bit numeric response and a string response,
 * followed by checksum and pad fields. The constructor hands an existing Mesg to the Mesg base so
 * it can be treated as this type.
 */
package com.garmin.fit;

/**
 * This class represents the ui_response message
 *
 */
public class ad extends Mesg {
 
    public static final Mesg g;
    
    static {
        g = new Mesg("ui_response", 69);
        g.addField( new Field(  "question_index" , (short) 0 , (short)Fit.BASE_TYPE_UINT16 , 1.0 , 0.0 , "" ,false , Profile.Type.UINT16  ) );
        g.addField( new Field(  "response_value" , (short) 1 , (short)Fit.BASE_TYPE_UINT32 , 1.0 , 0.0 , "" ,false , Profile.Type.UINT32  ) );
        // The string response uses a scale of 1 and an offset of 0, like every field here, so
        // values are read exactly as stored.
        g.addField( new Field(  "response_string" , (short) 2 , (short)Fit.BASE_TYPE_STRING , 1.0 , 0.0 , "" ,false , Profile.Type.STRING  ) );
        g.addField( new Field(  "checksum" , (short) 252 , (short) 0x02 , 1.0 , 0.0 , "" ,false , Profile.Type.CHECKSUM  ) );
        g.addField( new Field(  "pad" , (short) 251 , (short)Fit.BASE_TYPE_BYTE , 1.0 , 0.0 , "" ,false , Profile.Type.BYTE  ) );
    }
    
    public ad(final Mesg mesg) {
        super(mesg);
    }

}
