/*
 * Declares message 197, callback_delay, as a static Mesg template. Its two time fields share the
 * DATE_TIME profile type kept in a local variable, and checksum and pad follow; the constructor
 * wraps an existing Mesg.
 */
package com.garmin.fit;

public class CallbackDelayMesg extends Mesg {
    public static final Mesg callbackDelayMesg = new Mesg("callback_delay", 197);

    static {
        Profile.Type type = Profile.Type.DATE_TIME;
        callbackDelayMesg.addField(new Field("timestamp", 253, 134, 1.0, 0, "s", false, type));
        // true_up_time differs from timestamp only in its number, 0 against 253.
        callbackDelayMesg.addField(new Field("true_up_time", 0, 134, 1.0, 0, "s", false, type));
        callbackDelayMesg.addField(new Field("checksum", 252, 2, 1.0, 0, "", false, Profile.Type.CHECKSUM));
        callbackDelayMesg.addField(new Field("pad", 251, 13, 1.0, 0, "", false, Profile.Type.BYTE));
    }

    public CallbackDelayMesg(final Mesg mesg) {
        super(mesg);
    }
}
