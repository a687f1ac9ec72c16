package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.FileTransferListener
import com.garmin.device.filetransfer.FileTransferService
import com.garmin.device.filetransfer.core.background.BackgroundTransfer
import com.garmin.device.filetransfer.core.util.extendedFlag
import com.garmin.gfdi.DeviceInfo

/**
 * Provide default implementation of most of the [CoreTransferHost] interface.
 */
abstract class CoreTransferBase(
        instance: TransferHelper
) : CoreTransferHost {
    val helper: TransferHelper = instance
    private var configuration: CoreTransferConfiguration? = null
    override fun getRetryDelayMs(): Int = super<CoreTransferHost>.getRetryDelayMs()
    override fun getDispatcher() = super.getDispatcher()
    override fun getTimeoutMillis() = super.getTimeoutMillis()
    /**
     * Null unless a subclass overrides it, so no background transfer is offered by default.
     */
    override fun getBackgroundTransfer(): BackgroundTransfer? = null

    /**
     * Throws until setConfiguration has been given a non-null value, and throws again if null is
     * set later; getConfigurationOrNull reads it without throwing.
     */
    override fun getConfiguration() = configuration
            ?: throw IllegalAccessException("Attempted to access config without initialize call")

    /**
     * Accepts a background transfer helper; ignored by default.
     */
    fun setBackgroundHelper(bgTransfer: BackgroundTransfer?) {
        // do nothing
    }

    /**
     * Sets the configuration returned by [getConfiguration]
     */
    fun setConfiguration(config: CoreTransferConfiguration?) {
        configuration = config
    }

    /**
     * Returns the configuration, or null if none has been set
     */
    fun getConfigurationOrNull(): CoreTransferConfiguration? = configuration

    internal abstract fun createTransfer(device: DeviceInfo, manager: CoreTransferManager, listener: FileTransferListener?): FileTransferService

    /**
     * Called when file transfer communication with the specified [device]
     * should be paused temporarily
     */
    open fun pauseTransfersFor(device: DeviceInfo) {
        // Devices without the extended flag are skipped without looking up a manager.
        if (!device.extendedFlag) return
        helper.getManager(device.connectionId)?.onDeviceConnected()
    }

    /**
     * Called when file transfer communication with the specified [device]
     * should be allowed to continue
     */
    open fun resumeTransfersFor(device: DeviceInfo) {
        // Same guard as pauseTransfersFor, so both act only on the same set of devices.
        if (!device.extendedFlag) return
        helper.getManager(device.connectionId)?.onDeviceDisconnected()    }

    companion object;
}
