package com.garmin.android.gfdi.framework;

import android.content.Context;
import android.text.TextUtils;

import com.garmin.android.deviceinterface.ConnectedDeviceRegistry;
import com.garmin.android.deviceinterface.Gdi;
import com.garmin.android.deviceinterface.Milestone;
import com.garmin.android.deviceinterface.RemoteDeviceProxy;
import com.garmin.android.deviceinterface.capabilities.DeviceSetupCapability;
import com.garmin.android.deviceinterface.capabilities.GfdiAuthenticationCapability;
import com.garmin.android.deviceinterface.capabilities.SyncDownloadCapability;
import com.garmin.android.deviceinterface.capabilities.SyncUploadCapability;
import com.garmin.android.deviceinterface.utils.Tag;
import com.garmin.android.gfdi.AuthRegistry;
import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.gfdi.DeviceInfo;
import com.garmin.gfdi.GfdiDevice;
import com.garmin.gfdi.event.CurrentTimeManager;
import com.garmin.gfdi.event.EventSource;
import com.garmin.gfdi.event.SystemEvent;
import com.garmin.gfdi.event.SystemEventSender;
import com.garmin.gfdi.file.FileManager;
import com.google.common.primitives.Bytes;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * Encapsulates access to the {@link GfdiDevice} and all its capabilities.  It implements all the
 * capabilities it supports and delegates to the contained {@link GfdiDevice} as needed.
 */
public final class DeviceManager extends CapabilitiesProxy implements RemoteDeviceProxy, SyncUploadCapability,
        SyncDownloadCapability, GfdiAuthenticationCapability, DeviceSetupCapability {

    /** Value for an invalid or unset value. */
    private static final int INVALID = -1;

    /**
     * These four fields stay null until setGfdiDevice finds the matching handlers. Each capability
     * method checks for null and does nothing in that case.
     */
    private FileManagerCompat mFileManager;
    private GfdiDevice mGfdiDevice;
    private SetDeviceSettingsCompat mSetDeviceSettings;
    private SystemEventCompat mSystemEvent;

    /** The current status of pairing for this device. Guarded by {@link #lock}. */
    private Milestone pairingState = null;

    /** Determines if the peer supports multilink. Guarded by {@link #lock}. */
    private boolean supportsMultiLink = false;

    // CAPABILITIES BEGIN --------------------------------------------------------------------------

    @Override
    public void archiveFile(String fileId, SyncUploadCapability.ArchiveFileResultListener archiveFileResultListener) {
        // Does nothing if fileId is empty, the listener is null or no file manager is attached.
        // fileId is read as the decimal file index.
        if (!TextUtils.isEmpty(fileId) && archiveFileResultListener != null && mFileManager != null) {
            // TODO - do something better with invalid parse here?
            int index = Integer.parseInt(fileId);
            mFileManager.archive(index, archiveFileResultListener);
        }
    }

    @Override
    public void authenticateDevice(String displayablePasskeyValue) {
        // The passkey reaches the device only if it is already waiting for one; otherwise it is
        // discarded and the false result is ignored.
        AuthRegistry.getInstance().setPasskey(mMacAddress, displayablePasskeyValue);
    }

    @Override
    public void authenticateDevice(byte[] fullOutOfBandPinHashValue) {
        // Unlike the displayable passkey, an out-of-band passkey is kept until the device asks for
        // it.
        AuthRegistry.getInstance().setOutOfBandPasskey(mMacAddress, fullOutOfBandPinHashValue);
    }

    @Override
    public void completeHandshake() {
        if (mSystemEvent != null) {
            mSystemEvent.sendSystemEvent(SystemEvent.HANDSHAKE_COMPLETE, null);
        }
    }

    @Override
    public void extractFile(String fileId, File destinationFile, ReadFileResultListener listener) {
        if (!TextUtils.isEmpty(fileId) && listener != null && mFileManager != null) {
            // TODO - do something better with invalid parse here?
            int index = Integer.parseInt(fileId);
            // Only the parent directory of destinationFile is passed on, with no file name hint.
            mFileManager.readFile(index, destinationFile.getParent(),
                null /* fileNameHint */, listener);
        }
    }

    @Override
    public void extractFile(int index, File destinationFile, String fileNameHint, ReadFileResultListener listener) {
        if (listener != null && mFileManager != null) {
            mFileManager.readFile(index, destinationFile.getParent(), fileNameHint, listener);
        }
    }

    @Override
    public long getDownloadBitMask() {
        // the event source capability is looked up, but no bit mask is reported
        getCapability(EventSource.class);
        // Always reports -1L, which has every bit set.
        return -1L;
    }

    @Override
    public DeviceProfile getProfile() {
        GfdiDevice gfdiDevice;
        // The device is read under the lock and used outside it, so a concurrent terminate cannot
        // null it between the check and its use.
        synchronized (lock) {
            gfdiDevice = mGfdiDevice;
        }
        if (gfdiDevice == null) {
            return null;
        }
        DeviceInfo connection = gfdiDevice.getConnection();
        return new DeviceProfile(
            connection.getUnitId(),
            connection.getProductNumber(),
            connection.getDeviceName(),
            connection.getSoftwareVersion(),
            connection.getConnectionId(),
            getConnectionType(),
            connection.getConfigurationFlags(),
            getDualPairingMacAddress(),
            supportsMultiLink,
            connection.getBluetoothLimitation());
    }

    @Override
    public byte[] getSupportedFitSubTypes() {
        return mFileManager == null ? null : Bytes.toArray(mFileManager.getSupportedFileSubTypes());
    }

    @Override
    public void initiateRemoteDeviceSoftwareUpdate(SWUpdateStartResultListener swUpdateStartResultListener) {
        if (mSystemEvent != null) {
            mSystemEvent.initiateRemoteDeviceSoftwareUpdate(swUpdateStartResultListener);
        }
    }

    @Override
    public void listFiles(byte dataType, byte[] subType, ReadDirectoryListResultListener listener) {
        if (listener != null && mFileManager != null) {
            mFileManager.listFiles(dataType, subType, listener);
        }
    }

    @Override
    public void listPendingUploadFiles(byte[] subType, ReadDirectoryListResultListener listener) {
        if (listener != null && mFileManager != null) {
            // Delegates to listFiles with data type 3; that method repeats the listener and file
            // manager checks.
            listFiles((byte) 3, subType, listener);
        }
    }

    @Override
    public void readGarminDeviceXml(ReadXmlResultListener listener) {
        if (listener != null && mFileManager != null) {
            mFileManager.readDeviceXml(listener);
        }
    }

    @Override
    public void redisplayPairingPasskey() {
        // Not supported.
        mLogger.warn("Unexpected call to redisplayPairingPasskey");
    }

    @Override
    public void requestFactoryReset(FactoryResetResultListener factoryResetResultListener) {
        if (mSystemEvent != null) {
            mSystemEvent.requestFactoryReset(factoryResetResultListener);
        }
    }

    @Override
    public void requestRemoteDeviceDisconnection(RequestDisconnectResultListener listener) {
        if (mSystemEvent != null) {
            mSystemEvent.requestRemoteDeviceDisconnection(listener);
        }
    }

    @Override
    public String resolveGarminDeviceFileType(byte subType) {
        return mFileManager == null ? null : mFileManager.resolveGarminDeviceFileType(subType);
    }

    @Override
    public void saveFile(String modifiedFilename, File sourceFile, byte fileFlags, byte subtype,
            String xmlDataType, long fileIndex, boolean areWeSending, SyncDownloadCapability.ResultListener listener) {
        if (listener != null && mFileManager != null) {
            mFileManager.saveFile(modifiedFilename, sourceFile, fileFlags, subtype, xmlDataType, areWeSending, listener);
        }
    }

    @Override
    public void setApplicationVisibility(boolean visible) {
        if (mSystemEvent != null) {
            mSystemEvent.setApplicationVisibility(visible);
        }
    }

    @Override
    public void setCurrentTime(SetTimeResultListener setTimeResultListener) {
        if (mSetDeviceSettings != null) {
            mSetDeviceSettings.setCurrentTime(setTimeResultListener);
        }
    }

    // CAPABILITIES END ----------------------------------------------------------------------------

    /**
     * Creates an instance of a DeviceManager object and registers it as its own sync upload, sync download,
     * GFDI authentication and device setup capability.
     *
     * @param macAddress the MAC address of the device
     * @param connectionType the connection type of the device
     */
    public DeviceManager(String macAddress, int connectionType) {
        super(macAddress, connectionType);

        // The manager serves these four capabilities itself. Other capabilities are looked up
        // through childGetCapability.
        setGenericCapability(SyncUploadCapability.class, this);
        setGenericCapability(SyncDownloadCapability.class, this);
        setGenericCapability(GfdiAuthenticationCapability.class, this);
        setGenericCapability(DeviceSetupCapability.class, this);
    }

    @Override
    public boolean isPairing() {
        synchronized (lock) {
            // Only STARTED counts as pairing. setPairingState resets the state to null once
            // pairing finishes, whether it succeeds or fails.
            return pairingState == Milestone.STARTED;
        }
    }

    public boolean isFileUploadInProgress(int subType) {
        return mFileManager != null && mFileManager.isFileUploadInProgress(subType);
    }

    @Override
    public boolean isHandshakeCompleted() {
        synchronized (lock) {
            // The handshake counts as completed exactly while a GfdiDevice is attached; terminate
            // detaches it.
            return mGfdiDevice != null;
        }
    }

    @Override
    public <T> T childGetCapability(Class<T> capabilityClass) {
        GfdiDevice gfdiDevice;
        synchronized (lock) {
            gfdiDevice = mGfdiDevice;
        }
        // Returns the device itself if it implements the capability, otherwise one of its
        // handlers. Returns null before setGfdiDevice or after terminate.
        if (capabilityClass.isInstance(gfdiDevice)) {
            //noinspection unchecked
            return (T) gfdiDevice;
        }

        //noinspection unchecked
        return gfdiDevice == null ? null : gfdiDevice.findHandler(capabilityClass);
    }

    @Override
    public String getTag() {
        // Before a device is attached, the unit id in the tag is -1.
        return Tag.create("GDI#", "DeviceManager", this, getMacAddress(), getUnitId());
    }

    @Override
    public void setSetupWizardState(Milestone state) {
        if (mSystemEvent != null && state != null) {
            mSystemEvent.setSetupWizardState(state);
        }
    }

    @Override
    public void setSyncState(Milestone state) {
        if (mSystemEvent != null && state != null) {
            mSystemEvent.setSyncState(state);
        }
    }

    @Override
    public void setTutorialComplete() {
        if (mSystemEvent != null) {
            mSystemEvent.sendSystemEvent(SystemEvent.TUTORIAL_COMPLETE, null);
        }
    }

    private String getDeviceModelName() {
        return getGfdiDevice() == null ? null : getGfdiDevice().getConnection().getDeviceName();
    }

    private String getDeviceName() {
        return getGfdiDevice() == null ? "" : getGfdiDevice().getConnection().getDeviceName();
    }

    /**
     * Find out what the MAC address of the second, dual pairing connection is.
     * @return the dual pairing connection MAC address, or null if there is no device.
     */
    private String getDualPairingMacAddress() {
        GfdiDevice gfdiDevice = mGfdiDevice;
        if (gfdiDevice == null) {
            // no associated device
            return null;
        } else if (getConnectionType() == 1) {
            // Connection type 1 reports the BTC address; every other connection type reports the
            // BLE address.
            return gfdiDevice.getConnection().getBtcMacAddress();
        } else  {
            return gfdiDevice.getConnection().getBleMacAddress();
        }
    }

    private GfdiDevice getGfdiDevice() {
        synchronized (lock) {
            return mGfdiDevice;
        }
    }

    private int getProductNumber() {
        // These getters return -1, or an empty or null name, while no device is attached.
        return getGfdiDevice() == null ? -1 : getGfdiDevice().getConnection().getProductNumber();
    }

    private int getSoftwareVersion() {
        return getGfdiDevice() == null ? -1 : getGfdiDevice().getConnection().getSoftwareVersion();
    }

    private long getUnitId() {
        return getGfdiDevice() == null ? -1 : getGfdiDevice().getConnection().getUnitId();
    }

    private boolean isDualBluetoothConnection() {
        return getGfdiDevice() != null && getGfdiDevice().getConnection().isDualBluetoothConnection();
    }

    /**
     * Create or reuse the {@link DeviceManager} proxy object registered for a MAC address.  This
     * method guarantees that only a single instance of the device manager will exist for a MAC address.
     *
     * @param context the app's context to obtain the connection registry
     * @param macAddress the MAC address of the device
     * @param connectionType the connection type of the device
     * @return created-or-cached proxy
     * @throws IllegalStateException if the proxy registered for the MAC address is not a DeviceManager
     */
    public static DeviceManager register(Context context, String macAddress, int connectionType) {
        ConnectedDeviceRegistry connectionRegistry = (ConnectedDeviceRegistry) Gdi.getInstance(context).getRegistry();

        // See if we need to create a device manager for this MAC address or we can reuse one
        // that already exists.
        RemoteDeviceProxy proxy = connectionRegistry.getRemoteDeviceProxy(macAddress);
        // An existing DeviceManager is reused as it is; the connectionType passed here is then
        // ignored.
        if (proxy == null) {
            // Don't have a proxy for this MAC address.  Create a new one.
            proxy = new DeviceManager(macAddress, connectionType);
            connectionRegistry.registerRemoteDeviceProxy(macAddress, proxy);
        } else if (!(proxy instanceof DeviceManager)) {
            // The MAC address should only ever have one corresponding object associated with it.
            throw new IllegalStateException("Registered RemoteDeviceProxy is not a DeviceManager");
        }

        return (DeviceManager) proxy;
    }

    /**
     * gfdiDevice must not be null, because its handlers are looked up right after it is stored. If
     * a handler is missing, the wrapper built by an earlier call is kept rather than cleared.
     */
    public void setGfdiDevice(GfdiDevice gfdiDevice) {
        synchronized (lock) {
            this.mGfdiDevice = gfdiDevice;
        }

        SystemEventSender systemEvent = gfdiDevice.findHandler(SystemEventSender.class);
        if (systemEvent != null) {
            mSystemEvent = new SystemEventCompat(systemEvent, gfdiDevice.getConnection().getConnectionId());
        }

        FileManager fileManager = gfdiDevice.findHandler(FileManager.class);
        if (fileManager != null) {
            mFileManager = new FileManagerCompat(fileManager, gfdiDevice.getConnection());
            setGenericCapability(FileManagerCompat.class, mFileManager);
        }

        CurrentTimeManager currentTimeManager = gfdiDevice.findHandler(CurrentTimeManager.class);
        // Built on every call, even when the device has no CurrentTimeManager.
        mSetDeviceSettings = new SetDeviceSettingsCompat(gfdiDevice.getConnection(), currentTimeManager);
    }

    @Override
    public void setPairingState(Milestone state) {
        // Without a system event sender, the state is neither recorded nor sent.
        if (mSystemEvent != null && state != null) {
            synchronized (lock) {
                // A finished state clears pairingState so isPairing turns false, but the finished
                // state is still sent to the device.
                if (Milestone.FINISHED_WITH_SUCCESS == state || Milestone.FINISHED_WITH_FAILURE == state) {
                    pairingState = null;
                } else {
                    pairingState = state;
                }
            }
            mSystemEvent.sendPairingState(state);
        }
    }

    /**
     * Set whether the peer supports multilink.
     * @param supportsMultiLink <code>true</code> if this peer supports multilink, <code>false</code>
     *                          otherwise.
     */
    public void setSupportsMultiLink(boolean supportsMultiLink) {
        synchronized (lock) {
            this.supportsMultiLink = supportsMultiLink;
        }
    }

    /**
     * Detaches and closes the current {@link GfdiDevice}, if any.
     */
    public void terminate() {
        // Clearing the field and closing the device happen under one lock, so the device is closed
        // only once. The compat wrappers are not cleared.
        synchronized (lock) {
            GfdiDevice gfdiDevice = mGfdiDevice;
            mGfdiDevice = null;
            if (gfdiDevice != null) {
                mLogger.info("Terminating RemoteDeviceProxy (DeviceManager)");
                gfdiDevice.close();
            }
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(),
            "[remote device proxy (device manager)]"
                + " macAddress: %1$s,"
                + " deprecated: %2$s,"
                + " unitId: %3$d,"
                + " productNumber: %4$d,"
                + " deviceName: %5$s,"
                + " deviceModelName: %6$s,"
                + " softwareVersion: %7$d,"
                + " connectionType: %8$s,"
                + " getSupportedFitSubTypes: %9$s,"
                + " downloadBitMask: %10$d,"
                + " isDualBluetoothConnection: %11$s",
            getMacAddress(),
            null,
            getUnitId(),
            getProductNumber(),
            getDeviceName(),
            getDeviceModelName(),
            getSoftwareVersion(),
            getConnectionType(),
            Arrays.toString(getSupportedFitSubTypes()),
            getDownloadBitMask(),
            isDualBluetoothConnection());
    }
}
