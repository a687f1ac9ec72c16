/*
 * Read-only contract describing one account device: identity and display strings, sensor and
 * capability lists, software version, and active and supported flags.
 */
package com.garmin.explore.account.network;

import java.util.List;

public interface DeviceDetails
{
    String getSerialNumber();

    String getDescription();

    String getSku();

    String getImageUrl();

    String getProductDisplayName();

    List getSensors();

    boolean isActive();

    Integer getSoftwareVersion();

    boolean isSupported();

    List getCapabilities();
}
