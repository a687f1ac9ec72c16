/*
 * Reconnect path for a BLE device that was paired earlier and is not in the app's pairing flow.
 * handleHandshakeCompleted filters out unknown devices and those handed off to re-pair, configures
 * permissions, saves the device, then calls startReconnect. That method either completes the
 * handshake at once from cached XML or first downloads fresh device XML and completes in the
 * callback. The context field carries the caller's context into that asynchronous callback.
 */
package app.pairing;

import android.content.Context;

import app.devicehost.PairingInitializer;

import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.device.pairing.devices.DeviceInfoDTO;
import com.garmin.device.pairing.setup.operations.ConfigPermissionsTask;
import com.garmin.device.pairing.setup.operations.DeviceXmlReader;

import kotlin.Pair;

import pairing.ble.FirmwareVersionChecker;

public class BleNonSetupHandshakeStrategy extends AbstractPairingStrategy {

    public BleNonSetupHandshakeStrategy()
    {
        super("BleNonSetupStrategy");
    }

    @Override
    public void handleHandshakeCompleted(Context context, DeviceInfoDTO deviceInfo) {
        // Checked first, so no state (registry, context, database) is touched while a user pairing
        // flow is active.
        if (PairingInitializer.getDataCallback().isPairingInProgress())
        {
            log.error("handleHandshakeCompleted: User in pairing flow, NonSetupHandshakeStrategy should not have been called. Aborting.");
            return;
        }

        // Runs before completeHandshake, which registers this same MAC in DeviceMacRegistry and
        // skips the handshake if that registration is refused.
        DeviceMacRegistry.markUnpaired(deviceInfo.getMacAddress());

        // Saved so the XML listener in startReconnect can hand the context on when it fires.
        this.context = context;

        // With options missing or disabled, the known-device and re-pair checks are skipped and
        // the reconnect always proceeds.
        if (this.handshakeOptions != null && this.handshakeOptions.isEnabled()) {
            if(!deviceManager.isDeviceKnown(deviceInfo.getUnitId())) {
                log.warn("Ignoring handshake completed for unit ID [" + deviceInfo.getUnitId() + "]. Device needs to be paired from within the app first.");
                return;
            }

            DeviceProfile device = PairingInitializer.getGdiAdapter().getDeviceProfile(deviceInfo.getMacAddress());
            // Configuration flag 64 marks a device for the re-pair check; devices without it, or
            // without a profile, go straight to reconnect.
            if (device != null && device.getConfigurationFlags().contains(64)) {
                // Same flag as the check at method start; if a pairing flow is running by now, no
                // re-pair is requested and the reconnect is abandoned.
                if(PairingInitializer.getDataCallback().isPairingInProgress()) {
                    log.debug("handleHandshakeCompleted: Already in pair flow, DO NOT trigger REPAIR for device unit id = " + deviceInfo.getUnitId());
                    return;
                }
                log.debug("handleHandshakeCompleted: Ask for RE-PAIR for device unit id = " + deviceInfo.getUnitId());
                // A true result is treated as re-pair having taken over, so the reconnect stops;
                // false falls through to the normal reconnect below.
                if(PairingInitializer.getGdiAdapter().isDeviceSupported(deviceInfo)) {
                    log.debug("handleHandshakeCompleted: RE-PAIR in progress. Aborting non-setup handshake");
                    return;
                }
            }
        }

        log.info("***** BLE RECONNECT START ***** " + deviceInfo.getMacAddress());

        // Permissions are configured before the device is saved and before any handshake traffic
        // in startReconnect.
        new ConfigPermissionsTask(deviceInfo, this.handshakeOptions).configure();

        saveDeviceToLocalDb(deviceInfo);

        this.startReconnect(deviceInfo);
    }


    public final void startReconnect(DeviceInfoDTO dto) {
        // The first element of the returned pair is the cached XML, which may be null or empty;
        // checkForSoftwareUpdate handles that case.
        byte[] deviceXmlBytes = deviceManager.receiveXmlMessage(dto).getFirst();

        // Only a firmware newer than the cached XML forces a download; otherwise the cached bytes
        // are used and the handshake completes synchronously.
        if (FirmwareVersionChecker.isNewerThanCachedXml(dto, deviceXmlBytes))
        {
            log.debug("Device firmware version is greater than the cached XML firmware version... requesting device XML download.");

            // read Device XML
            PairingInitializer.getGdiAdapter().requestDeviceInfo(dto.getMacAddress(), new DeviceXmlReader.XmlReadListener() {
                @Override
                public void onProgress(long bytesTransmitted, long totalBytesToTransmit) {
                    // nothing to do here for now
                }

                @Override
                public void onGarminDeviceXmlRead(Pair deviceXmlResponse, String error) {
                    // Either branch ends in completeHandshake: with XML via
                    // onGarminDeviceXmlRead4, without it (null response) via onHandshakeCompleted.
                    if (deviceXmlResponse != null)
                    {
                        onGarminDeviceXmlRead4(BleNonSetupHandshakeStrategy.this.context, dto, (byte[]) deviceXmlResponse.getFirst());
                    }
                    else
                    {
                        BleNonSetupHandshakeStrategy.this.onHandshakeCompleted(BleNonSetupHandshakeStrategy.this.context, dto);
                    }
                }
            });

            // Issued right after the XML request without waiting for the listener, and its result
            // is only logged.
            boolean success = PairingInitializer.getGdiAdapter().refreshDeviceServiceCache(dto.getMacAddress());
            log.debug("Refresh device service cache [success = " + success + "] for unitID [" + dto.getUnitId() +"]");
        }
        else
        {
            checkForSoftwareUpdate(dto, deviceXmlBytes);
            completeHandshake(dto); // GFDI option 8 or GFDI start sync
        }

        // On the download path this is logged once the request is issued, which can be before the
        // listener has completed the handshake.
        log.info("***** BLE RECONNECT COMPLETE ***** " + dto.getMacAddress());
    }

    /**
     * Receives downloaded XML. It refuses to run during a user pairing flow, then stores the XML
     * in the database before handleDeviceXml and completeHandshake, so both see the saved copy.
     */
    public void onGarminDeviceXmlRead4(Context context, DeviceInfoDTO dto, byte[] data) {
        if (PairingInitializer.getDataCallback().isPairingInProgress())
        {
            log.error("onGarminDeviceXmlRead: User in pairing flow, NonSetupHandshakeStrategy should not have been called. Aborting.");
            return;
        }

        log.info("onGarminDeviceXmlRead(" + dto.getUnitId() + "-" + dto.getMacAddress() + ")");
        this.context = context;
        PairingInitializer.getDatabaseDelegate().sendUpdatedXml(dto, data);
        handleDeviceXml(dto, data);

        completeHandshake(dto); // GFDI option 8 or GFDI start sync
    }
}
