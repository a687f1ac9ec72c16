/*
 * Lays out the system_user_behavior message as the static template g. Its fields are a timestamp,
 * system event and popup values, a battery percentage, session, sport and sub-sport, GPS
 * connection, two calibration fields and a notification count, followed by checksum and pad. The
 * constructor wraps a decoded message through Mesg.
 */
package com.garmin.fit;

/**
 * Fields for system_user_behavior message
 */
public class wb_2 extends Mesg {

    public static final Mesg g;
    static {
        g = new Mesg("system_user_behavior", 291);
        g.addField(new Field("timestamp", 253, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
        g.addField(new Field("system_event", 0, 140, 1.0, 0.0, "", false, Profile.Type.SYSTEM_EVENT));
        g.addField(new Field("system_popup", 1, 0, 1.0, 0.0, "", false, Profile.Type.SYSTEM_POPUP));
        // battery_percent is an unscaled byte, so a raw 85 reads as 85, and nothing here caps it
        // at 100.
        g.addField(new Field("battery_percent", 2, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        g.addField(new Field("session_id", 3, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        g.addField(new Field("sport", 4, 0, 1.0, 0.0, "", false, Profile.Type.SPORT));
        g.addField(new Field("sub_sport", 5, 0, 1.0, 0.0, "", false, Profile.Type.SUB_SPORT));
        g.addField(new Field("connected_gps", 6, 0, 1.0, 0.0, "", false, Profile.Type.CONNECTED_GPS));
        g.addField(new Field("hnd_cal_type", 7, 0, 1.0, 0.0, "", false, Profile.Type.HND_CAL_TYPE));
        g.addField(new Field("hnd_cal_event", 8, 140, 1.0, 0.0, "", false, Profile.Type.HND_CAL_EVENT));
        g.addField(new Field("smrt_noti_cnt", 9, 134, 1.0, 0.0, "", false, Profile.Type.UINT32));
        g.addField(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }

    public wb_2(Mesg message) {
        super(message);
    }

}
