/*
 * Makes sure the pairing state holds the device's setup file bytes and its UUID. doExecute
 * completes at once when a secret key is already present. Otherwise it reports that retrieval has
 * started and asks the xml source for a stored pair, using it when its bytes are non-empty. If
 * that fails, it starts a DeviceXmlReader for the device's MAC address, first stopping any earlier
 * reader. The reader's listener forwards progress and routes each read result to the success or
 * failure handler.
 */
package com.garmin.device.pairing.setup.operations;

import android.content.Context;

import app.pairing2.SetupProgressCallback;
import app.devicehost.PairingDeviceCallback;

import com.garmin.device.pairing.PairingException;
import com.garmin.device.pairing.PairingState;
import com.garmin.device.pairing.SetupFailureType;
import com.garmin.device.pairing.devices.DeviceInfoDTO;
import com.garmin.device.pairing.setup.DeviceSetupProgressEvent;

import java.util.UUID;

import kotlin.Pair;

/**
 * Operation, which retrieves a device setup file.
 * @see DeviceSetupProgressEvent#RETRIEVING_GARMIN_DEVICE_XML
 * @see DeviceSetupProgressEvent#RETRIEVING_GARMIN_DEVICE_XML_SUCCESS
 * @see DeviceSetupProgressEvent#RETRIEVING_GARMIN_DEVICE_XML_FAILURE
 */
public class RetrieveDeviceXmlOperation extends PairingSetupOperation {
    public final PairingDeviceCallback xmlSource;
    /**
     * Passed to DeviceXmlReader as its timeout for the device read.
     */
    public final int timeoutSeconds;

    public DeviceXmlReader xmlDownloadTask = null;

    /**
     * Constructs retrieve operation
     */
    public RetrieveDeviceXmlOperation(final Context context, final PairingState state,
             final SetupProgressCallback callback, final PairingDeviceCallback xmlSource, final int timeoutSeconds) {
        super(context, state, callback, "RetrieveDeviceXmlOperation");
        this.xmlSource = xmlSource;
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public void doExecute() {
        if (state.getSecretKey() != null) {
            logger.debug("GdXml was already retrieved");
            complete();
            return;
        }

        logger.debug(".retrieveDeviceXML()");

        if (callback != null) {
            callback.onEvent(DeviceSetupProgressEvent.RETRIEVING_GARMIN_DEVICE_XML);
        }

        DeviceInfoDTO deviceInfo = state.getDeviceInfo();
        // The returned pair holds the file bytes first and the UUID second; both are cast on that
        // basis.
        final Pair gdXml = xmlSource.receiveXmlMessage(deviceInfo);
        final byte[] xmlBytes = (byte[]) gdXml.getFirst();

        if (xmlBytes != null && xmlBytes.length != 0) {
            state.setPairingData(xmlBytes);
            state.setUuid((UUID) gdXml.getSecond());
            complete();
            return;
        }

        // Reached only when the stored bytes are null or empty, so the file is then read from the
        // device by its MAC address.
        downloadXml(deviceInfo.getMacAddress());
    }

    public final void handleXmlDownloadFailure(final String reason) {
        state.getMacAddress();

        logger.warn(".handleDeviceXMLDownloadFailure()");

        // The callback gets a null message, while the operation's failure carries the reason.
        if (callback != null) {
            callback.onFailure(DeviceSetupProgressEvent.RETRIEVING_GARMIN_DEVICE_XML_FAILURE,
                    SetupFailureType.XML_DOWNLOAD_FAILURE, null);
        }

        logger.debug("  >> .handleDeviceXMLDownloadFailure() - sent milestone PAIRING FAILED to device.");

        fail(new PairingException(this, SetupFailureType.XML_DOWNLOAD_FAILURE, reason));
    }

    public final void handleXmlDownloadSuccess(final Pair gdXml) {
        logger.debug(".handleDeviceXMLDownloadSuccess()");

        if (state != null) {
            state.setPairingData((byte[]) gdXml.getFirst());
            state.setUuid((UUID) gdXml.getSecond());
        }

        if (callback != null) {
            callback.onEvent(DeviceSetupProgressEvent.RETRIEVING_GARMIN_DEVICE_XML_SUCCESS);
        }

        complete();
    }

    public void downloadXml(final String macAddress) {
        // Any running reader is stopped before it is replaced, so only one download runs at a
        // time.
        if (xmlDownloadTask != null) {
            xmlDownloadTask.stop();
        }

        xmlDownloadTask = new DeviceXmlReader(logger, macAddress, new DeviceXmlReader.XmlReadListener() {
            @Override
            public void onProgress(final long prog, final long max) {
                if (callback != null) {
                    callback.onProgress(prog, max);
                }
            }

            @Override
            public void onGarminDeviceXmlRead(final Pair gdXml, final String reason) {
                // Success needs a non-null pair with at least one byte. Otherwise the reader's
                // reason is used, or a fixed message when no reason is given. For example, a pair
                // holding zero bytes with a null reason fails as "Invalid deviceXMLBytes length".
                if (gdXml != null && ((byte[]) gdXml.getFirst()).length > 0) {
                    handleXmlDownloadSuccess(gdXml);
                } else if (reason != null) {
                    handleXmlDownloadFailure(reason);
                } else {
                    handleXmlDownloadFailure("Invalid deviceXMLBytes length");
                }
            }
        }, timeoutSeconds, true);
        xmlDownloadTask.start();
    }
}
