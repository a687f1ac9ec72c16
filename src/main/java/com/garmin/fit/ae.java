/*
 * Defines the whrm_ant_device_data message template, g, under global number 205. It has a
 * timestamp in seconds, a data type, a raw data payload, and checksum and pad fields. The
 * constructor wraps an existing Mesg as this type.
 */
package com.garmin.fit;

/**
 * This class represents the whrm_ant_device_data message
 *
 */
public class ae extends Mesg {
 
    public static final Mesg g;
    
    static {
        g = new Mesg("whrm_ant_device_data", 205);
        g.addField( new Field(  "timestamp" , (short) 0 , (short)Fit.BASE_TYPE_UINT32 , 1.0 , 0.0 , "s" ,false , Profile.Type.UINT32  ) );
        // data_type takes its meaning from the WHRM_ANT_DEVICE_DATA_TYPE profile type, so its raw
        // value reads as a named value, while data stays an uninterpreted byte field.
        g.addField( new Field(  "data_type" , (short) 1 , (short)0x00 , 1.0 , 0.0 , "" ,false , Profile.Type.WHRM_ANT_DEVICE_DATA_TYPE  ) );
        g.addField( new Field(  "data" , (short) 2 , (short)Fit.BASE_TYPE_BYTE , 1.0 , 0.0 , "" ,false , Profile.Type.BYTE  ) );
        g.addField( new Field(  "checksum" , (short) 252 , (short) 0x02 , 1.0 , 0.0 , "" ,false , Profile.Type.CHECKSUM  ) );
        g.addField( new Field(  "pad" , (short) 251 , (short)Fit.BASE_TYPE_BYTE , 1.0 , 0.0 , "" ,false , Profile.Type.BYTE  ) );
    }
    
    public ae(final Mesg mesg) {
        super(mesg);
    }

}
