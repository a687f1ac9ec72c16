package com.garmin.gfdi;

import java.util.Set;

/**
 * The interface of a Gfdi connector that creates the Gfdi connection
 *
 */
public interface GfdiConnector {

    /**
     * Returns the Connectors configuration as [Set]
     *
     * @return [Set] with the configuration
     */
    Set getConfiguration();

    /**
     * Terminates the connection.
     *
     * @param reason Close reason.
     */
    void close(String reason);

    /**
     * Starts the connection
     *
     * @param deviceInfo the device you want to connect to
     * @param messenger  the underlying Gfdi messenger
     */
    void start(DeviceInfo deviceInfo, GfdiMessenger messenger);
}
