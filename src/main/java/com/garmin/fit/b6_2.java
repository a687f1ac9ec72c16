/*
 * Defines the incident_record message template, g, under global number 195. It holds a message
 * index, a timestamp, a position, distance, speed, two probabilities, three acceleration
 * thresholds and two vibration deltas, followed by checksum and pad fields. Several fields are
 * stored as integers with a scale, so readers divide by the scale to get the value. The
 * constructor wraps an existing Mesg as this type.
 */
package com.garmin.fit;

/**
 * This class represents the incident_record message
 *
 */
public class b6_2 extends Mesg {
 
    public static final Mesg g;
    
    static {
        g = new Mesg("incident_record", 195);
        g.addField( new Field(  "message_index" , (short) 254 , (short)Fit.BASE_TYPE_UINT16 , 1.0 , 0.0 , "" ,false , Profile.Type.MESSAGE_INDEX  ) );
        g.addField( new Field(  "timestamp" , (short) 253 , (short)Fit.BASE_TYPE_UINT32 , 1.0 , 0.0 , "s" ,false , Profile.Type.DATE_TIME  ) );
        // Latitude and longitude are signed 32-bit values in semicircles, so negative values mark
        // southern or western positions.
        g.addField( new Field(  "position_lat" , (short) 0 , (short)Fit.BASE_TYPE_SINT32 , 1.0 , 0.0 , "semicircles" ,false , Profile.Type.SINT32  ) );
        g.addField( new Field(  "position_long" , (short) 1 , (short)Fit.BASE_TYPE_SINT32 , 1.0 , 0.0 , "semicircles" ,false , Profile.Type.SINT32  ) );
        // With scale 100, a raw 250000 reads as 2500.00 m.
        g.addField( new Field(  "distance" , (short) 2 , (short)Fit.BASE_TYPE_UINT32 , 100.0 , 0.0 , "m" ,false , Profile.Type.UINT32  ) );
        // With scale 1000, a raw 5500 reads as 5.5 m/s.
        g.addField( new Field(  "speed" , (short) 3 , (short)Fit.BASE_TYPE_UINT16 , 1000.0 , 0.0 , "m/s" ,false , Profile.Type.UINT16  ) );
        // Both probabilities use scale 1000, so a raw 875 reads as 0.875.
        g.addField( new Field(  "probability" , (short) 4 , (short)Fit.BASE_TYPE_UINT16 , 1000.0 , 0.0 , "" ,false , Profile.Type.UINT16  ) );
        g.addField( new Field(  "detector_probability" , (short) 5 , (short)Fit.BASE_TYPE_UINT16 , 1000.0 , 0.0 , "" ,false , Profile.Type.UINT16  ) );
        // The three acceleration thresholds are unscaled 16-bit integers with no units.
        g.addField( new Field(  "accel_mean_threshold" , (short) 6 , (short)Fit.BASE_TYPE_UINT16 , 1.0 , 0.0 , "" ,false , Profile.Type.UINT16  ) );
        g.addField( new Field(  "accel_std_threshold" , (short) 7 , (short)Fit.BASE_TYPE_UINT16 , 1.0 , 0.0 , "" ,false , Profile.Type.UINT16  ) );
        g.addField( new Field(  "accel_range_threshold" , (short) 8 , (short)Fit.BASE_TYPE_UINT16 , 1.0 , 0.0 , "" ,false , Profile.Type.UINT16  ) );
        // The start and stop vibration deltas are unscaled milliseconds, so a raw 120 reads as 120
        // ms.
        g.addField( new Field(  "vib_start_delta" , (short) 9 , (short)Fit.BASE_TYPE_UINT16 , 1.0 , 0.0 , "ms" ,false , Profile.Type.UINT16  ) );
        g.addField( new Field(  "vib_stop_delta" , (short) 10 , (short)Fit.BASE_TYPE_UINT16 , 1.0 , 0.0 , "ms" ,false , Profile.Type.UINT16  ) );
        g.addField( new Field(  "checksum" , (short) 252 , (short) 0x02 , 1.0 , 0.0 , "" ,false , Profile.Type.CHECKSUM  ) );
        g.addField( new Field(  "pad" , (short) 251 , (short)Fit.BASE_TYPE_BYTE , 1.0 , 0.0 , "" ,false , Profile.Type.BYTE  ) );
    }
    
    public b6_2(final Mesg mesg) {
        super(mesg);
    }

}
