/*
 * Connects the Gdi connection manager to the core transfer layer: each instance registers itself
 * as a connection callback, so connect events pause transfers and disconnect events resume them
 * for the device profile. On connect, if the device's FileTransferService capability is a
 * FileTransferManager, a MultiLinkTransport is registered with a lambda that fetches the
 * MultiLinkCommunicator capability for the same connection id. createTransfer builds a
 * FileTransferManager whose callback is either the CoreTransferManager itself or a forwarder that
 * notifies the manager and then the external listener.
 */
package com.garmin.device.filetransfer.core.gdi

import com.garmin.android.deviceinterface.Gdi
import com.garmin.android.deviceinterface.connection.ConnectionCallback
import com.garmin.android.deviceinterface.connection.ConnectionEvent
import com.garmin.android.deviceinterface.connection.DisconnectionEvent
import com.garmin.device.filetransfer.FileTransferListener
import com.garmin.device.filetransfer.FileTransferManager
import com.garmin.device.filetransfer.FileTransferService
import com.garmin.device.filetransfer.FlagsUpdateEvent
import com.garmin.device.filetransfer.ResourceUpdateEvent
import com.garmin.device.filetransfer.core.CoreTransferBase
import com.garmin.device.filetransfer.core.CoreTransferManager
import com.garmin.device.filetransfer.core.TransferHelper
import com.garmin.device.filetransfer.mlr.MultiLinkTransport
import com.garmin.device.multilink.MultiLinkCommunicator
import com.garmin.gfdi.DeviceInfo
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class GdiHandlerDelegate(instance: TransferHelper) : CoreTransferBase(instance), ConnectionCallback {
    companion object {
        private val LOG: Logger = LoggerFactory.getLogger("CFT#GdiTransferHelper")
    }

    init {
        // Registration runs during construction, so the instance receives connection events from
        // the shared Gdi connection manager as soon as it exists.
        Gdi.getInstance().connectionManager.addCallback(this)
    }

    override fun createTransfer(
        deviceInfo: DeviceInfo,
        manager: CoreTransferManager,
        listener: FileTransferListener?
    ): FileTransferService {
        // With a listener, every event reaches both the manager and the listener; without one, the
        // manager is the callback and nothing is wrapped.
        val callback = if (listener != null) ForwardingCallback(manager, listener) else manager
        return FileTransferManager(callback)
    }

    /**
     * Any exception from the capability lookup becomes null, so callers treat a failed lookup the
     * same as a device without the service.
     */
    override fun getTransferService(connectionId: String): FileTransferService? =
        try { Gdi.getInstance().getCapability(connectionId, FileTransferService::class.java) } catch (e: Exception) { null }

    override fun onDeviceConnected(details: ConnectionEvent) {
        val connectionId = details.profile.connectionId
        val service = getTransferService(connectionId)
        (service as? FileTransferManager)?.let { manager ->
            try {
                // A failure here is only logged, so the pause decision below still runs even when
                // no multilink transport could be registered.
                manager.registerFactory(MultiLinkTransport {
                    Gdi.getInstance().getCapability(connectionId, MultiLinkCommunicator::class.java)
                })
            } catch (e: Exception) {
                LOG.error("Failed finding MultiLinkCommunicator", e)
            }
        }

        // Only connections with a requested persistent connection pause transfers; a device that
        // is still pairing is logged and left alone.
        if (Gdi.getInstance().connectionManager.hasRequestedPersistentConnection(connectionId)) {
            pauseTransfersFor(details.profile)
        } else {
            LOG.info("Skip connectivity notification for pairing device " + connectionId)
        }
    }

    override fun onDeviceDisconnected(details: DisconnectionEvent) {
        // Unlike connect, disconnect resumes transfers with no persistent-connection check.
        resumeTransfersFor(details.profile)
    }

    /**
     * Each event goes to the manager first and then to the listener; an exception from the manager
     * keeps the listener from seeing that event.
     */
    private class ForwardingCallback(private val manager: CoreTransferManager, private val listener: FileTransferListener)
            : FileTransferListener {
        override fun onDevicesChanged(info: List<*>) {
            manager.onDevicesChanged(info)
            listener.onDevicesChanged(info)
        }

        override fun onConnectionClosed() {
            manager.onConnectionClosed()
            listener.onConnectionClosed()
        }

        override fun onFileListReceived(event: FlagsUpdateEvent) {
            manager.onFileListReceived(event)
            listener.onFileListReceived(event)
        }

        override fun onTransferUpdate(event: ResourceUpdateEvent) {
            manager.onTransferUpdate(event)
            listener.onTransferUpdate(event)
        }
    }
}
