/*
 * Builds the template for message 281, which tracks acclimatization state. It holds a record
 * timestamp, current and previous timestamps for altitude and heat, current and previous altitude
 * and heat-percentage values, and a trend for each. The static block fills the template once, and
 * the constructor passes an existing Mesg up to the parent.
 */
package com.garmin.fit;

public class HeatAltitudeAcclimatizationMesg extends Mesg {
    public static final Mesg HEAT_ALTITUDE_ACCLIMATIZATION = new Mesg("heat_altitude_acclimatization", 281);

    public HeatAltitudeAcclimatizationMesg(Mesg mesg) {
        super(mesg);
    }

    static {
        HEAT_ALTITUDE_ACCLIMATIZATION.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        // The four DATE_TIME fields come in current/previous pairs for altitude and heat, so
        // reading a change means comparing field 0 with field 3 and field 1 with field 2.
        HEAT_ALTITUDE_ACCLIMATIZATION.addField(new Field("acc_altitude_ts", 0, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        HEAT_ALTITUDE_ACCLIMATIZATION.addField(new Field("acc_heat_ts", 1, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        HEAT_ALTITUDE_ACCLIMATIZATION.addField(new Field("prev_acc_heat_ts", 2, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        HEAT_ALTITUDE_ACCLIMATIZATION.addField(new Field("prev_acc_altitude_ts", 3, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        // These fields have scale 1 and no units, so a stored 2500 is returned as 2500.
        HEAT_ALTITUDE_ACCLIMATIZATION.addField(new Field("acc_altitude", 4, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        HEAT_ALTITUDE_ACCLIMATIZATION.addField(new Field("prev_acc_altitude", 5, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        // The heat percentage is a single unsigned byte at scale 1, so it can hold only 0–255 and
        // is never fractional.
        HEAT_ALTITUDE_ACCLIMATIZATION.addField(new Field("acc_heat_prcnt", 6, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        // Both trends share the ACCLIMATIZATION_TREND type, so one enum decodes heat and altitude
        // alike.
        HEAT_ALTITUDE_ACCLIMATIZATION.addField(new Field("heat_trend", 7, 0, 1.0d, 0.0d, "", false, Profile.Type.ACCLIMATIZATION_TREND));
        HEAT_ALTITUDE_ACCLIMATIZATION.addField(new Field("altitude_trend", 8, 0, 1.0d, 0.0d, "", false, Profile.Type.ACCLIMATIZATION_TREND));
        HEAT_ALTITUDE_ACCLIMATIZATION.addField(new Field("prev_acc_heat_prcnt", 9, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        HEAT_ALTITUDE_ACCLIMATIZATION.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        HEAT_ALTITUDE_ACCLIMATIZATION.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }
}
