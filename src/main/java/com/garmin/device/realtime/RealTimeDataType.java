package com.garmin.device.realtime;

/**
 * This enum lists the real-time data types that can be enabled on the device.
 * Each value carries its matching Multi-Link data type id.
 */
public enum RealTimeDataType
{
    /**
     * Declaration order does not follow the ids, so ordinal() is not the Multi-Link id. Use
     * multiLinkId when talking to the device.
     */
    STEPS(7),
    PUSHES(29),
    HEART_RATE_VARIABILITY(12),
    CALORIES(8),
    ASCENT(9),
    INTENSITY_MINUTES(10),
    HEART_RATE(6),
    STRESS(13),
    ACCELEROMETER(16),
    SPO2(19),
    BODY_BATTERY(20),
    RESPIRATION(21),
    ACTIVE_TIME(26),
    TRAINING_READINESS(25);

    /**
     * The value associated with {@link RealTimeDataType}
     */
    public final int multiLinkId;

    /**
     * Constructor
     *
     * @param value the value associated with this data type
     */
    RealTimeDataType(int value)
    {
        this.multiLinkId = value;
    }
}
