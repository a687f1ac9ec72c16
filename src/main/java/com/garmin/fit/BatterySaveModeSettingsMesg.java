/*
 * Declares the layout of message 215, battery_save_mode_settings, as a shared static Mesg template
 * that the static block fills once, at class initialization, with six fields. The constructor
 * gives typed access to an existing generic Mesg by passing it to the Mesg constructor.
 */
package com.garmin.fit;

public class BatterySaveModeSettingsMesg extends Mesg {
    public static final Mesg batterySaveModeSettingsMesg = new Mesg("battery_save_mode_settings", 215);

    static {
        // message_index uses number 254. The checksum and pad added after it use 252 and 251, the
        // same numbers every message in these files gives those two names.
        batterySaveModeSettingsMesg.addField(new Field("message_index", 254, 132, 1.0, 0, "", false, Profile.Type.MESSAGE_INDEX));
        batterySaveModeSettingsMesg.addField(new Field("enabled", 0, 0, 1.0, 0, "", false, Profile.Type.BOOL));
        batterySaveModeSettingsMesg.addField(new Field("alerts", 1, 140, 1.0, 0, "", false, Profile.Type.BATTERY_SAVE_MODE_ALERTS));
        batterySaveModeSettingsMesg.addField(new Field("phone_notification_filters", 2, 10, 1.0, 0, "", false, Profile.Type.PHONE_NOTIFICATION_FILTER_0));
        batterySaveModeSettingsMesg.addField(new Field("checksum", 252, 2, 1.0, 0, "", false, Profile.Type.CHECKSUM));
        batterySaveModeSettingsMesg.addField(new Field("pad", 251, 13, 1.0, 0, "", false, Profile.Type.BYTE));
    }

    /**
     * Wraps a generic Mesg, for example one produced while decoding, so it can be handled as this
     * type.
     */
    public BatterySaveModeSettingsMesg(final Mesg mesg) {
        super(mesg);
    }
}
