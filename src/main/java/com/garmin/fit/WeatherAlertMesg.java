package com.garmin.fit;

/**
 * A stand-in for the device's severe weather alert message (WeatherDataHandler builds one per
 * alert of the weather service's answer). The tree gives neither this message's global number nor
 * its field numbers, so they are this app's own: global 65282, in FIT's manufacturer-specific
 * range and used by no other message here; the timestamp is field 253, as in the tree's other
 * messages; the other fields take 0 to 4 in the order the handler sets them.
 */
public class WeatherAlertMesg extends Mesg {
    public static final Mesg weatherAlertMesg = new Mesg("weather_alert", 65282);

    static {
        weatherAlertMesg.addField(new Field("timestamp", 253, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
        weatherAlertMesg.addField(new Field("report_id", 0, 7, 1.0, 0.0, "", false, Profile.Type.STRING));
        weatherAlertMesg.addField(new Field("issue_time", 1, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
        weatherAlertMesg.addField(new Field("expire_time", 2, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
        weatherAlertMesg.addField(new Field("type", 3, 0, 1.0, 0.0, "", false, Profile.Type.WEATHER_SEVERE_TYPE));
        weatherAlertMesg.addField(new Field("severity", 4, 0, 1.0, 0.0, "", false, Profile.Type.WEATHER_SEVERITY));
    }

    public WeatherAlertMesg() {
        super(weatherAlertMesg);
    }

    public WeatherAlertMesg(Mesg mesg) {
        super(mesg);
    }

    /** Timestamp. */
    public void a(DateTime timestamp) {
        setFieldValue(253, 0, timestamp.getTimestamp());
    }

    /** The alert's id. */
    public void A(String reportId) {
        setFieldValue(0, 0, reportId);
    }

    /** When the alert was issued. */
    public void z(DateTime issued) {
        setFieldValue(1, 0, issued.getTimestamp());
    }

    /** When the alert expires. */
    public void y(DateTime expires) {
        setFieldValue(2, 0, expires.getTimestamp());
    }

    public void C(WeatherSevereType type) {
        setFieldValue(3, 0, type.getValue());
    }

    public void B(WeatherSeverity severity) {
        setFieldValue(4, 0, severity.getValue());
    }
}
