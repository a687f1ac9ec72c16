/*
 * Shared base for handshake strategies that finishes a device handshake once per MAC address.
 * After initialize stores the options, subclasses call completeHandshake, which claims the MAC in
 * DeviceMacRegistry and then chooses between sending HANDSHAKE_COMPLETE and starting a sync, based
 * on the device profile. It also holds the logger, the database delegate and the context that
 * subclasses read and set.
 */
package app.pairing;

import android.content.Context;

import app.devicehost.PairingDeviceCallback;
import app.devicehost.PairingInitializer;
import app.handshake.HandshakeDelegate;

import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.device.pairing.devices.DeviceInfoDTO;
import com.garmin.device.pairing.setup.HandshakeOptions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract public class AbstractPairingStrategy implements HandshakeStrategy {
    public final PairingDeviceCallback deviceManager;

    /**
     * Stays null until a subclass assigns it, typically when a handshake completes.
     */
    public Context context = null;

    public HandshakeOptions handshakeOptions;

    /**
     * Empty hook; subclasses override it to act on a device's XML, which checkForSoftwareUpdate
     * passes in only when it is non-empty.
     */
    public void handleDeviceXml(DeviceInfoDTO dto, byte[] deviceXmlBytes) {
    }

    public final String logTag;

    public final Logger log;

    /**
     * The database delegate is read from PairingInitializer here, so PairingInitializer must be
     * set up before any strategy is constructed; the logger is named after the tag, e.g.
     * "PAIR#BleNonSetupStrategy".
     */
    public AbstractPairingStrategy(String tag)
    {
        this.logTag = "PAIR#" + tag;
        this.deviceManager = PairingInitializer.getDatabaseDelegate();
        this.log = LoggerFactory.getLogger(this.logTag);
    }

    @Override
    public void initialize(HandshakeOptions handshakeOptions, HandshakeDelegate handshakeDelegate) {
        if (handshakeOptions == null) {
            throw new IllegalArgumentException("Cannot initialize without handshake options");
        }

        this.handshakeOptions = handshakeOptions;
    }

    public void completeHandshake(DeviceInfoDTO dto)
    {
        completeHandshakeWithOptions(dto, false);
    }

    /**
     * A refused registration means this MAC is already being handled, so the method returns
     * without sending anything. With isRePair true, no profile is fetched and HANDSHAKE_COMPLETE
     * is always sent; otherwise a profile whose flags contain 4 gets HANDSHAKE_COMPLETE, while a
     * missing profile or one flagged only 64 falls back to startSync(dto, false). Any throwable is
     * logged and swallowed, so callers can't see failures.
     */
    public void completeHandshakeWithOptions(DeviceInfoDTO dto, boolean isRePair)
    {
        // ensure we don't attempt to complete multiple handshakes in progress for MAC
        if(!DeviceMacRegistry.register(dto.getMacAddress())) {
            log.warn("completeHandshake: skipping, reconnect already complete for " + dto.getUnitId() + "-" + dto.getMacAddress());
            return;
        }

        try {
            // devices with configuration flag 4 or 90 accept HANDSHAKE_COMPLETE
            DeviceProfile device = isRePair ? null : PairingInitializer.getGdiAdapter().getDeviceProfile(dto.getMacAddress());
            boolean isSupportRePair = isRePair
                    || (device != null
                    && (device.getConfigurationFlags().contains(4)
                    || device  .getConfigurationFlags().contains(90)));
            if(isSupportRePair) {
                log.debug("completeHandshake: send HANDSHAKE_COMPLETE (GFDI #5030 option 8) to complete handshake");
                PairingInitializer.getGdiAdapter().sendHandshakeComplete(dto);
            }
            else {
                log.debug("completeHandshake: use startSync instead for legacy device");
                PairingInitializer.getGdiAdapter().startSync(dto, false);
            }
        }
        catch(Throwable tr) {
            log.error("completeHandshake failed", tr);
        }
    }


    public void onHandshakeCompleted(Context context, DeviceInfoDTO deviceInfo) {
        this.completeHandshake(deviceInfo);
    }


    /**
     * Null or zero-length bytes are logged and dropped, so handleDeviceXml never receives empty
     * XML.
     */
    public void checkForSoftwareUpdate(DeviceInfoDTO deviceInfo, byte[] deviceXmlBytes) {
        log.debug("checkForDeviceSoftwareUpdate");
        if(deviceXmlBytes != null && deviceXmlBytes.length != 0) {
            handleDeviceXml(deviceInfo, deviceXmlBytes);
        }
        else {
            log.error("checkForDeviceSoftwareUpdate: deviceXMLBytes read from database is either null or zero length, aborting");
        }
    }

    /**
     * Passes the device DTO with null for all five other completePairing arguments.
     */
    public void saveDeviceToLocalDb(DeviceInfoDTO deviceInfo) {
        log.debug("saveDeviceToLocalDB:" + deviceInfo.getDisplayName());
        deviceManager.completePairing(deviceInfo, null, null, null, null, null);
    }
}
