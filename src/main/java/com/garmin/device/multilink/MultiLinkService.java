/*
 * Deprecated enum pairing each multi-link service name with its numeric multi-link id. Ids run
 * from 0x01 to 0x16, with 0x1a for REAL_TIME_ACTIVE_TIME; 0x17 to 0x19 are not assigned here.
 */
package com.garmin.device.multilink;

@Deprecated
public enum MultiLinkService {

    GFDI(0x01),
    NFC(0x02),
    HEALTH_SDK(0x03),
    REGISTRATION(0x04),
    CONNEXT(0x05),
    REAL_TIME_HR(0x06),
    REAL_TIME_STEPS(0x07),
    REAL_TIME_CALORIES(0x08),
    REAL_TIME_FLOORS(0x09),
    REAL_TIME_INTENSITY(0x0a),
    REAL_TIME_DUMMY(0x0b),
    REAL_TIME_HRV(0x0c),
    REAL_TIME_STRESS(0x0d),
    AUTH_STATUS(0x0e),
    ECHO(0x0f),
    REAL_TIME_ACCELEROMETER(0x10),
    REAL_TIME_SPAM(0x11),
    REAL_TIME_BMX_RAW(0x12),
    REAL_TIME_SPO2(0x13),
    REAL_TIME_BODY_BATTERY(0x14),
    REAL_TIME_RESPIRATION(0x15),
    KEEP_ALIVE(0x16),
    REAL_TIME_ACTIVE_TIME(0x1a);

    /**
     * Numeric id passed to the constructor; no two constants share one.
     */
    public final int multilinkId;

    private MultiLinkService(int multilinkId) {
        this.multilinkId = multilinkId;
    }

    /**
     * Builds a new array of all 23 constants in declaration order on every call, so changing it
     * affects no other caller.
     */
    public static MultiLinkService[] allServices() {
        return new MultiLinkService[]{
                GFDI,
                NFC,
                HEALTH_SDK,
                REGISTRATION,
                CONNEXT,
                REAL_TIME_HR,
                REAL_TIME_STEPS,
                REAL_TIME_CALORIES,
                REAL_TIME_FLOORS,
                REAL_TIME_INTENSITY,
                REAL_TIME_DUMMY,
                REAL_TIME_HRV,
                REAL_TIME_STRESS,
                AUTH_STATUS,
                ECHO,
                REAL_TIME_ACCELEROMETER,
                REAL_TIME_SPAM,
                REAL_TIME_BMX_RAW,
                REAL_TIME_SPO2,
                REAL_TIME_BODY_BATTERY,
                REAL_TIME_RESPIRATION,
                KEEP_ALIVE,
                REAL_TIME_ACTIVE_TIME
        };
    }
}
