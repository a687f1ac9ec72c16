/*
 * Callback for a device connection's file transfer events: device list changes, received file
 * lists, transfer updates, readiness and closing. Only readiness has a default, empty
 * implementation.
 */
package com.garmin.device.filetransfer;

import com.garmin.proto.generated.GDICore;

import java.util.List;

/**
 * Receives file transfer events of a device connection.
 */
public interface FileTransferListener {
    void onDevicesChanged(List connectedDevices);

    void onFileListReceived(FlagsUpdateEvent updateEvent);


    void onTransferUpdate(ResourceUpdateEvent event);

    default void onConnectionReady(GDICore.ConnectionReadyNotification notification) {
    }

    void onConnectionClosed();

}
