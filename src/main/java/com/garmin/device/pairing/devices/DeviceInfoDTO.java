/*
 * Exposes a device's details through the DeviceInfo interface and Android parceling, either by
 * forwarding every getter to a DeviceProfile or, when none is held, by returning values stored at
 * construction. Each getter checks the profile first. writeToParcel tags the parcel with 1 for
 * profile-backed content or 2 for field-backed content, and CREATOR reads that tag to pick the
 * matching constructor. The BLE and BTC addresses are derived from the connection type, choosing
 * between the device address and the dual-pairing address.
 */
package com.garmin.device.pairing.devices;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.gfdi.configuration.Configuration;
import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.gfdi.DeviceInfo;

import java.util.Collections;
import java.util.Set;

/**
 * This class is a thin wrapper around {@link DeviceProfile}, with fallback values for when no profile is given.
 */
public final class DeviceInfoDTO implements Parcelable, DeviceInfo {

    /**
     * Null after the field constructor or a tag-2 parcel; every getter tests it before falling
     * back to its own fields.
     */
    public final DeviceProfile profile;

    /**
     * These fields are used when no {@link DeviceProfile} is given; they are read through the getters.
     * WARNING: Changes in any of these fields must be reflected in the Parcelable interface
     * contract.
     */
    private final long unitId;
    private final int productNumber;
    private final String macAddress;
    private final String deviceName;
    private final int softwareVersion;
    private final Configuration configuration;

    private final int connectionType;

    /**
     * The defaults set here are skipped by the getters while the profile is non-null, except the
     * new Configuration, which getConfiguration still returns when the profile reports no
     * configuration.
     */
    public DeviceInfoDTO(DeviceProfile profile) {
        this.profile = profile;
        this.unitId = 0;
        this.productNumber = 0;
        this.macAddress = "";
        this.deviceName = "";
        this.softwareVersion = 0;
        this.connectionType = 0;
        this.configuration = new Configuration();
    }

    /**
     * Leaves profile null, so every getter returns these values; a null configuration makes
     * getConfigurationFlags return an empty set.
     */
    public DeviceInfoDTO(long unitId, int productNumber, String macAddress, String deviceName, int softwareVersion, int connectionType,
                         Configuration configuration) {
        this.profile = null;
        this.unitId = unitId;
        this.productNumber = productNumber;
        this.macAddress = macAddress;
        this.deviceName = deviceName;
        this.softwareVersion = softwareVersion;
        this.connectionType = connectionType;
        this.configuration = configuration;
    }

    /**
     * Unlike the other getters, this one also falls back to the stored configuration when a
     * profile exists but returns null from getConfiguration.
     */
    public Configuration getConfiguration() {
        if (profile != null && profile.getConfiguration() != null) {
            return profile.getConfiguration();
        } else {
            return this.configuration;
        }
    }

    public int getConnectionType() {
        return profile != null ? profile.getConnectionType() : this.connectionType;
    }

    public String getDisplayName() {
        return getDeviceName();
    }

    /**
     * Without a profile there is no dual-pairing address, so the BLE and BTC getters return null
     * whenever the connection type does not select the device address.
     */
    public String getDualPairingMacAddress() {
        return profile != null ? profile.getDualPairingMacAddress() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMacAddress() {
        return profile != null ? profile.getMacAddress() : this.macAddress;
    }

    public boolean isMultiLinkSupported() {
        return (profile != null) && profile.isMultiLinkSupported();
    }

    @Override
    public String getBleMacAddress() {
        // This reads getConnectionType(), so with a profile the profile's connection type decides
        // between the device address and the dual-pairing address.
        return getConnectionType() == 1 ? getMacAddress() : getDualPairingMacAddress();
    }

    @Override
    public int getBluetoothLimitation() {
        return profile != null ? profile.getBluetoothLimitation() : 0;
    }

    @Override
    public String getBtcMacAddress() {
        // Mirrors getBleMacAddress with type 2: a profile-less DTO with connection type 2 returns
        // its stored MAC here, while with type 1 it gets null because the dual-pairing address is
        // null.
        return getConnectionType() == 2 ? getMacAddress() : getDualPairingMacAddress();
    }

    @Override
    public Set getConfigurationFlags() {
        // The profile's flag set is returned as is, with no fallback to the stored configuration
        // even when the profile's configuration is null.
        if (profile != null) {
            return profile.getConfigurationFlags();
        } else {
            return configuration != null ? configuration.getCapabilityFlagsAsSet() : Collections.EMPTY_SET;
        }
    }

    @Override
    public String getConnectionId() {
        return getMacAddress();
    }

    @Override
    public String getDeviceName() {
        return profile != null ? profile.getDeviceName() : this.deviceName;
    }

    @Override
    public int getProductNumber() {
        return profile != null ? profile.getProductNumber() : this.productNumber;
    }

    @Override
    public int getSoftwareVersion() {
        return profile != null ? profile.getSoftwareVersion() : this.softwareVersion;
    }

    @Override
    public long getUnitId() {
        return profile != null ? profile.getUnitId() : this.unitId;
    }

    @Override
    public boolean isDualBluetoothConnection() {
        return profile != null && profile.isDualBluetoothConnection();
    }

    @Override
    public String toString() {
        // Built from the getters, so a profile-backed DTO prints the profile's values; the BLE,
        // BTC and dual-pairing addresses are left out.
        return "DeviceInfoDTO:" +
               "\n  unitId:" + getUnitId() +
               "\n  productNumber:" + getProductNumber() +
               "\n  deviceName:" + getDeviceName() +
               "\n  softwareVersion:" + getSoftwareVersion() +
               "\n  configuration:" + getConfiguration() +
               "\n  dualBluetoothConnection:" + isDualBluetoothConnection() +
               "\n  multiLinkSupported:" + isMultiLinkSupported() +
               "\n  macAddress:" + getMacAddress() +
               "\n  connectionType:" + getConnectionType() + "\n";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The leading int tells CREATOR which layout follows, so both sides must agree on the tag
        // values.
        if (this.profile != null) {
            dest.writeInt(1);
            dest.writeParcelable(profile, flags);
        } else {
            dest.writeInt(2);
            dest.writeLong(this.unitId);
            dest.writeInt(this.productNumber);
            dest.writeString(this.macAddress);
            dest.writeString(this.deviceName);
            dest.writeInt(this.softwareVersion);
            dest.writeInt(this.connectionType);
            dest.writeParcelable(this.configuration, flags);
        }
    }

    public static final Parcelable.Creator<DeviceInfoDTO> CREATOR = new Parcelable.Creator<DeviceInfoDTO>() {
        public DeviceInfoDTO createFromParcel(Parcel source) {
            // Tag 1 reads only a DeviceProfile; tag 2 reads unit id, product number, MAC, name,
            // software version, connection type and configuration in the order writeToParcel wrote
            // them, and any mismatch would shift every later read.
            int storageType = source.readInt();
            if (storageType == 1) {
                final DeviceProfile profile = source.readParcelable(DeviceProfile.class.getClassLoader());
                return new DeviceInfoDTO(profile);
            } else if (storageType == 2) {
                long unitId = source.readLong();
                int productNumber = source.readInt();
                String macAddress = source.readString();
                String deviceName = source.readString();
                int softwareVersion = source.readInt();
                int connectiontype = source.readInt();
                Configuration configuration = source.readParcelable(Configuration.class.getClassLoader());
                return new DeviceInfoDTO(unitId, productNumber, macAddress, deviceName, softwareVersion, connectiontype, configuration);
            } else {
                // Any other leading value matches neither layout, so reading stops here rather
                // than building a DTO from misaligned data.
                throw new IllegalStateException("Invalid storage type");
            }
        }

        public DeviceInfoDTO[] newArray(int size) {
            return new DeviceInfoDTO[size];
        }
    };

}
