package com.garmin.fit;

/**
 * A stand-in for the device's weather report message: the current conditions, an hour's forecast
 * or a day's (WeatherDataHandler builds them from the weather service's answer). The tree gives
 * neither this message's global number nor its field numbers, so they are this app's own: global
 * 65283, in FIT's manufacturer-specific range and used by no other message here; the timestamp is
 * field 253, as in the tree's other messages; the other fields take 0 to 17 in the order the
 * handler first sets them. Temperatures are whole degrees Celsius, wind speed metres per second,
 * positions semicircles, as the handler asks the service for them.
 */
public class WeatherConditionsMesg extends Mesg {
    public static final Mesg weatherConditionsMesg = new Mesg("weather_conditions", 65283);

    static {
        weatherConditionsMesg.addField(new Field("timestamp", 253, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
        weatherConditionsMesg.addField(new Field("weather_report", 0, 0, 1.0, 0.0, "", false, Profile.Type.WEATHER_REPORT));
        weatherConditionsMesg.addField(new Field("observed_at_time", 1, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
        weatherConditionsMesg.addField(new Field("temperature", 2, 1, 1.0, 0.0, "C", false, Profile.Type.SINT8));
        weatherConditionsMesg.addField(new Field("low_temperature", 3, 1, 1.0, 0.0, "C", false, Profile.Type.SINT8));
        weatherConditionsMesg.addField(new Field("high_temperature", 4, 1, 1.0, 0.0, "C", false, Profile.Type.SINT8));
        weatherConditionsMesg.addField(new Field("condition", 5, 0, 1.0, 0.0, "", false, Profile.Type.WEATHER_STATUS));
        weatherConditionsMesg.addField(new Field("wind_direction", 6, 132, 1.0, 0.0, "degrees", false, Profile.Type.UINT16));
        weatherConditionsMesg.addField(new Field("precipitation_probability", 7, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        weatherConditionsMesg.addField(new Field("wind_speed", 8, 136, 1.0, 0.0, "m/s", false, Profile.Type.FLOAT32));
        weatherConditionsMesg.addField(new Field("temperature_feels_like", 9, 1, 1.0, 0.0, "C", false, Profile.Type.SINT8));
        weatherConditionsMesg.addField(new Field("relative_humidity", 10, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        weatherConditionsMesg.addField(new Field("observed_location_lat", 11, 133, 1.0, 0.0, "semicircles", false, Profile.Type.SINT32));
        weatherConditionsMesg.addField(new Field("observed_location_long", 12, 133, 1.0, 0.0, "semicircles", false, Profile.Type.SINT32));
        weatherConditionsMesg.addField(new Field("location", 13, 7, 1.0, 0.0, "", false, Profile.Type.STRING));
        weatherConditionsMesg.addField(new Field("dew_point", 14, 1, 1.0, 0.0, "C", false, Profile.Type.SINT8));
        weatherConditionsMesg.addField(new Field("uv_index", 15, 136, 1.0, 0.0, "", false, Profile.Type.FLOAT32));
        weatherConditionsMesg.addField(new Field("air_quality", 16, 0, 1.0, 0.0, "", false, Profile.Type.AIR_QUALITY_TYPE));
        weatherConditionsMesg.addField(new Field("day_of_week", 17, 0, 1.0, 0.0, "", false, Profile.Type.DAY_OF_WEEK));
    }

    public WeatherConditionsMesg() {
        super(weatherConditionsMesg);
    }

    public WeatherConditionsMesg(Mesg mesg) {
        super(mesg);
    }

    /** Timestamp. */
    public void a(DateTime timestamp) {
        setFieldValue(253, 0, timestamp.getTimestamp());
    }

    public void N(WeatherReport report) {
        setFieldValue(0, 0, report.getValue());
    }

    public void F(DateTime observedAt) {
        setFieldValue(1, 0, observedAt.getTimestamp());
    }

    /** Temperature. */
    public void K(byte temperature) {
        setFieldValue(2, 0, temperature);
    }

    /** Low temperature. */
    public void E(byte temperature) {
        setFieldValue(3, 0, temperature);
    }

    /** High temperature. */
    public void C(byte temperature) {
        setFieldValue(4, 0, temperature);
    }

    /** Condition. */
    public void z(WeatherStatus status) {
        setFieldValue(5, 0, status.getValue());
    }

    /** Wind direction in degrees. */
    public void O(int degrees) {
        setFieldValue(6, 0, degrees);
    }

    /** Precipitation probability in percent. */
    public void I(short percent) {
        setFieldValue(7, 0, percent);
    }

    /** Wind speed. */
    public void P(float speed) {
        setFieldValue(8, 0, speed);
    }

    /** Feels-like temperature. */
    public void L(byte temperature) {
        setFieldValue(9, 0, temperature);
    }

    /** Relative humidity in percent. */
    public void J(short percent) {
        setFieldValue(10, 0, percent);
    }

    /** Latitude of the observation. */
    public void G(int semicircles) {
        setFieldValue(11, 0, semicircles);
    }

    /** Longitude of the observation. */
    public void H(int semicircles) {
        setFieldValue(12, 0, semicircles);
    }

    /** Name of the observation's place. */
    public void D(String location) {
        setFieldValue(13, 0, location);
    }

    /** Dew point. */
    public void B(byte temperature) {
        setFieldValue(14, 0, temperature);
    }

    /** UV index. */
    public void M(float index) {
        setFieldValue(15, 0, index);
    }

    /** Air quality. */
    public void y(AirQualityType airQuality) {
        setFieldValue(16, 0, airQuality.getValue());
    }

    /** Day of a daily forecast. */
    public void A(DayOfWeek day) {
        setFieldValue(17, 0, day.getValue());
    }
}
