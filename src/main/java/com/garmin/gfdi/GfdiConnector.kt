package com.garmin.gfdi

/**
 * The interface of a Gfdi connector that creates the Gfdi connection
 *
 */
interface GfdiConnector {

    /**
     * Returns the Connectors configuration as [Set]
     *
     * @return [Set] with the configuration
     */
    val configuration: Set<Any>

    /**
     * Terminates the connection.
     *
     * @param reason Close reason.
     */
    fun close(reason: String)

    /**
     * Starts the connection
     *
     * @param deviceInfo the device you want to connect to
     * @param messenger  the underlying Gfdi messenger
     */
    fun start(deviceInfo: DeviceInfo, messenger: GfdiMessenger)
}
