/*
 * Lists analytics event kinds, each carrying a fixed event-name string in omtEventTypeValue, which
 * the constructor sets and which is a public, non-final field.
 */
package com.garmin.android.lib.garminmobileanalytics;

public enum AnalyticEventType {
    GARMIN_DEVICE_SYNC("ConnectMobileDeviceSync"),
    GARMIN_DEVICE_HANDSHAKE("ConnectMobileHandshake"),
    GARMIN_DEVICE_PAIRING("ConnectMobileDevicePair"),
    GARMIN_DEVICE_DISCONNECT("ConnectMobileDeviceDisconnect"),
    GARMIN_DEVICE_FILE_TRANSFER("FileTransferEventDetails");
    
    public String omtEventTypeValue;

    private AnalyticEventType(String value) {
        omtEventTypeValue = value;
    }
}
