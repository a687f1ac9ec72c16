/*
 * Holds the mutable state of one pairing attempt: handshake options fixed at construction, the
 * scanned device, device info, key material, confirmation flags and an analytics record.
 * Constructors either take options directly or fetch them from the initializer's data callback for
 * the scanned device's product number. Identity getters fall back across sources in a fixed
 * priority: unit id from device info, then the record, then the scan; part number from device
 * info, then the record. The state round-trips through a Parcel, so writeToParcel and the Parcel
 * constructor must keep the same field order; uuid, deviceRecord and newRegistration are not
 * written and return as defaults.
 */
package com.garmin.device.pairing;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.garmin.device.pairing.devices.BleScannedDevice;
import com.garmin.device.pairing.devices.DeviceInfoDTO;
import com.garmin.device.pairing.setup.HandshakeOptions;

import java.util.Objects;
import java.util.UUID;

import analytics.AnalyticsDevice;
import app.devicehost.PairingInitializer;
import app.devicehost.ServerDelegate;

/**
 * Maintains state relevant to a pairing operation.
 */
public class PairingState implements ServerDelegate.ServerDeviceData, Parcelable {
    /**
     * Android uses this to rebuild instances from a Parcel; createFromParcel simply delegates to
     * the Parcel constructor below.
     */
    public static final Creator<PairingState> CREATOR = new Creator<PairingState>() {
        @Override
        public PairingState createFromParcel(Parcel in) {
            return new PairingState(in);
        }

        @Override
        public PairingState[] newArray(int size) {
            return new PairingState[size];
        }
    };

    /**
     * Final and assigned by every constructor; the Parcel constructor wraps it in requireNonNull,
     * so a state written with null options fails to unparcel with a NullPointerException.
     */
    public final HandshakeOptions handshakeOptions;

    // Obtained from Bluetooth scanner
    public BleScannedDevice scannedDevice;

    public DeviceInfoDTO deviceInfo;

    public byte[] authKey = null;

    public byte[] challenge = null;

    public byte[] sessionKey = null;

    public UUID uuid;

    // Whether pairing has performed a reset
    public boolean reset;

    public boolean secure;

    public boolean enabled;

    public Boolean passkeyConfirmed;

    public byte[] pairingData;

    public boolean wasLinked;

    public boolean needsSync;

    public boolean confirmed;

    public AnalyticsDevice deviceRecord;

    public long lastUpdateTime;

    // Set from the server's registration answer; not parcelled.
    public boolean newRegistration;

    public PairingState(BleScannedDevice scannedDevice) {
        // Reads scannedDevice.productNumber before anything else, so a null scannedDevice throws a
        // NullPointerException here.
        this(scannedDevice, PairingInitializer.getDataCallback().getHandshakeOptions(scannedDevice.productNumber, true));
    }

    public PairingState(BleScannedDevice scannedDevice, HandshakeOptions handshakeOptions) {
        // resolveOptions only consults the data callback when the given options are null; the
        // record starts null and enabled becomes true via the constructor below.
        this((AnalyticsDevice)null, resolveOptions(scannedDevice.productNumber, handshakeOptions));
        setScannedDevice(scannedDevice);
    }

    /**
     * Every non-Parcel constructor ends here, so new states start enabled with null keys,
     * challenge and pairing data.
     */
    public PairingState(AnalyticsDevice authDevice, HandshakeOptions options) {
        handshakeOptions = options;
        deviceRecord = authDevice;
        enabled = true;
    }

    public PairingState(Parcel in) {
        // Each read must mirror writeToParcel step for step; moving one field shifts every later
        // read onto the wrong bytes.
        handshakeOptions = Objects.requireNonNull((HandshakeOptions) in.readParcelable(HandshakeOptions.class.getClassLoader()));
        scannedDevice = in.readParcelable(BleScannedDevice.class.getClassLoader());
        deviceInfo = in.readParcelable(DeviceInfoDTO.class.getClassLoader());
        authKey = in.createByteArray();
        challenge = in.createByteArray();
        sessionKey = in.createByteArray();
        secure = in.readByte() != 0;
        // 0 = not set, 1 = true, 2 = false
        byte pc = in.readByte();
        // Any nonzero byte other than 1 also yields FALSE, e.g. a stored 3 gives pc != 0 and pc ==
        // 1 false.
        passkeyConfirmed = pc != 0 ? (pc == 1) : null;
        pairingData = in.createByteArray();
        wasLinked = in.readByte() != 0;
        needsSync = in.readByte() != 0;
        reset = in.readByte() != 0;
        lastUpdateTime = in.readLong();
        enabled = in.readByte() != 0;
        confirmed = in.readByte() != 0;
    }

    /**
     * Returns the given options unchanged when non-null; otherwise asks the data callback for the
     * product number's options.
     */
    public static HandshakeOptions resolveOptions(String productNumber, HandshakeOptions options) {
        return options != null ? options : PairingInitializer.getDataCallback().getHandshakeOptions(productNumber, true);
    }

    public void setScannedDevice(BleScannedDevice scannedDevice) { this.scannedDevice = scannedDevice; }

    public void setDeviceRecord(AnalyticsDevice deviceRecord) {
        this.deviceRecord = deviceRecord;
    }

    public void setDeviceInfo(DeviceInfoDTO deviceInfo) {
        this.deviceInfo = deviceInfo;

        // Keeps the record's device id in step with the device info's unit id, but only if the
        // record is already set; calling setDeviceRecord afterwards leaves the new record's id
        // untouched.
        if (deviceInfo != null && deviceRecord != null) {
            deviceRecord.setDeviceId(deviceInfo.getUnitId());
        }
    }
    public void setAuthKey(byte[] authKey) {
        this.authKey = authKey;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setChallenge(byte[] challenge) {
        this.challenge = challenge;
    }

    public void setPairingData(byte[] pairingData) {
        this.pairingData = pairingData;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setConfirmed(boolean confirmed) { this.confirmed = confirmed; }

    public void setNewRegistration(boolean newRegistration) { this.newRegistration = newRegistration; }

    /**
     * The server delegate's secret key is the pairing data, not authKey or sessionKey.
     */
    @Override
    public byte[] getSecretKey() {
        return pairingData;
    }

    /**
     * Takes a primitive, so this setter can make the value TRUE or FALSE but never put it back to
     * null.
     */
    public void setPasskeyConfirmed(boolean passkeyConfirmed) {
        this.passkeyConfirmed = passkeyConfirmed;
    }

    @Override
    public long getUnitId() {
        // Ids of zero or below count as absent; e.g. device info unit id 0 and record id 123 gives
        // 123, and -1 comes back when no source has a positive id.
        if (deviceInfo != null && deviceInfo.getUnitId() > 0) {
            return deviceInfo.getUnitId();
        }

        if (deviceRecord != null && deviceRecord.getDeviceId() > 0) {
            return deviceRecord.getDeviceId();
        }

        if (scannedDevice != null && scannedDevice.unitId > 0) {
            return scannedDevice.unitId;
        }

        return -1;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public DeviceInfoDTO getDeviceInfo() { return deviceInfo; }

    public Boolean getPasskeyConfirmed() {
        return passkeyConfirmed;
    }


    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BleScannedDevice getScannedDevice() {
        return scannedDevice;
    }

    public AnalyticsDevice getDeviceRecord() {
        return deviceRecord;
    }

    public String getPartNumber() {
        // The product number is returned as a decimal string; a positive number such as 1234 gives
        // "1234", otherwise a non-empty partial part number from the record, else null.
        if (deviceInfo != null && deviceInfo.getProductNumber() > 0) {
            return String.valueOf(deviceInfo.getProductNumber());
        }

        if (deviceRecord != null) {
            String pn = deviceRecord.getPartNumberPartial();
            if (!TextUtils.isEmpty(pn)) {
                return pn;
            }
        }

        return null;
    }

    @Override
    public String getMacAddress() {
        return scannedDevice != null ? scannedDevice.macAddress : null;
    }

    public byte[] getAuthKey() {
        return authKey;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public byte[] getChallenge() {
        return challenge;
    }

    public UUID getUuid() {
        return uuid;
    }

    public HandshakeOptions getHandshakeOptions() { return handshakeOptions; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(handshakeOptions, flags);
        dest.writeParcelable(scannedDevice, flags);
        dest.writeParcelable(deviceInfo, flags);
        dest.writeByteArray(authKey);
        dest.writeByteArray(challenge);
        dest.writeByteArray(sessionKey);
        dest.writeByte((byte) (secure ? 1 : 0));
        // Encodes the tri-state as null to 0, true to 1, false to 2, matching the decoding in the
        // Parcel constructor.
        dest.writeByte((byte) (passkeyConfirmed == null ? 0 : (passkeyConfirmed ? 1 : 2)));
        dest.writeByteArray(pairingData);
        dest.writeByte((byte) (wasLinked ? 1 : 0));
        dest.writeByte((byte) (needsSync ? 1 : 0));
        dest.writeByte((byte) (reset ? 1 : 0));
        dest.writeLong(lastUpdateTime);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (confirmed ? 1 : 0));
    }

    /**
     * Prefers a non-empty product display name from the record; otherwise the scan's friendly
     * name, or an empty string when no scan is held.
     */
    public String getDisplayName() {
        if (deviceRecord != null) {
            String productDisplayName = deviceRecord.getProductDisplayName();
            if (!TextUtils.isEmpty(productDisplayName)) {
                return productDisplayName;
            }
        }

        return scannedDevice != null ? scannedDevice.friendlyName : "";
    }
}
