/*
 * Holds the identity and connection details of a remote device and serves them through the
 * DeviceInfo interface. Values come from the full constructor, from a copy of another profile with
 * a replacement flag set, or from a Parcel. writeToParcel and the Parcel constructor must use the
 * same field order so that a profile survives being passed between Android components.
 * Configuration flags live in a private set that callers see only through a read-only view or a
 * new Configuration wrapper.
 */
package com.garmin.device.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.gfdi.configuration.Configuration;
import com.garmin.gfdi.DeviceInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DeviceProfile implements Parcelable, DeviceInfo {

    /**
     * Copies every field of the given profile. A null flag set keeps the source's flags, which the
     * main constructor then copies into a fresh set.
     */
    public DeviceProfile(DeviceProfile deviceProfile, Set<Integer> configurationFlags) {
        this(deviceProfile.getUnitId(),
             deviceProfile.getProductNumber(),
             deviceProfile.getDeviceName(),
             deviceProfile.getSoftwareVersion(),
             deviceProfile.getMacAddress(),
             deviceProfile.getConnectionType(),
            configurationFlags == null ? deviceProfile.getConfigurationFlags() : configurationFlags,
             deviceProfile.getDualPairingMacAddress(),
             deviceProfile.isMultiLinkSupported(),
             deviceProfile.getBluetoothLimitation());
    }

    public DeviceProfile(long unitId, int productNumber, String deviceName, int softwareVersion, String macAddress, int connectionType, Set<Integer> configurationFlags, String dualPairingMacAddress, boolean isMultiLinkSupported, int bluetoothLimitation) {
        // A null MAC address is rejected here. The Parcel constructor skips this check.
        if (macAddress == null) {
            throw new IllegalArgumentException("macAddress is null");
        }
        this.unitId = unitId;
        this.productNumber = productNumber;
        this.deviceName = deviceName;
        this.softwareVersion = softwareVersion;
        this.macAddress = macAddress;
        this.connectionType = connectionType;
        // Copying the flags means later changes to the caller's set don't reach this profile. A
        // null set throws NullPointerException here.
        this.configuration = new HashSet<Integer>(configurationFlags);
        this.dualPairingMacAddress = dualPairingMacAddress;
        this.supportsMultiLink = isMultiLinkSupported;
        this.bluetoothLimitation = bluetoothLimitation;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The flag count comes before
     * the array so the array can be sized before readIntArray fills it.
     */
    public DeviceProfile(Parcel in) {
        this.unitId = in.readLong();
        this.productNumber = in.readInt();
        this.deviceName = in.readString();
        this.softwareVersion = in.readInt();
        this.macAddress = in.readString();
        this.connectionType = in.readInt();
        this.dualPairingMacAddress = in.readString();
        this.supportsMultiLink = in.readByte() != 0;
        int arr[] = new int[in.readInt()];
        in.readIntArray(arr);
        Set<Integer> configuration = new HashSet<Integer>();
        for (int i = 0; i < arr.length; i++) {
            configuration.add(arr[i]);
        }
        this.configuration = configuration;
        this.bluetoothLimitation = in.readInt();
    }

    private final Set<Integer> configuration;

    private final long unitId;
    private final int productNumber;
    private final String deviceName;
    private final int softwareVersion;
    private final String macAddress;
    private final int connectionType;
    private final String dualPairingMacAddress;
    private final boolean supportsMultiLink;
    private int bluetoothLimitation;

    @Override
    public long getUnitId() {
        return unitId;
    }

    @Override
    public int getProductNumber() {
        return productNumber;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public int getSoftwareVersion() {
        return softwareVersion;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public String getDeviceFullName() { return getDeviceName(); }

    @Override
    public String getConnectionId() {
        return getMacAddress();
    }

    @Override
    public String getBleMacAddress() {
        // A connection type of 1 makes the primary address the BLE one. For any other type the
        // dual-pairing address is returned, which may be null.
        return (getConnectionType() == 1) ? macAddress : dualPairingMacAddress;
    }

    @Override
    public String getBtcMacAddress() {
      // Mirrors getBleMacAddress but tests for type 2. For example, type 1 returns the
      // dual-pairing address here, while type 2 returns macAddress.
      return (getConnectionType() == 2) ?
             macAddress : dualPairingMacAddress;
    }


    @Override
    public Set<Integer> getConfigurationFlags() {
        // Returns a read-only view over the private set, so callers cannot add or remove flags.
        return Collections.unmodifiableSet(configuration);
    }

    public String getDualPairingMacAddress() {
        return dualPairingMacAddress;
    }

    @Override
    public boolean isDualBluetoothConnection() {
        // True whenever a dual-pairing address was supplied, whatever the connection type.
        return dualPairingMacAddress != null;
    }

    public boolean isMultiLinkSupported() {
        return supportsMultiLink;
    }

    @Override
    public int getBluetoothLimitation() { return bluetoothLimitation; }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RemoteDeviceProfile:\n");
        sb.append("  unitId:"); sb.append(getUnitId()); sb.append("\n");
        sb.append("  productNumber:"); sb.append(getProductNumber()); sb.append("\n");
        sb.append("  deviceName:"); sb.append(getDeviceName()); sb.append("\n");
        sb.append("  softwareVersion:"); sb.append(getSoftwareVersion()); sb.append("\n");
        sb.append("  dualBluetoothConnection:");
        sb.append(isDualBluetoothConnection());
        sb.append("\n");
        return sb.toString();
    }

    @Override
    public int describeContents() {
      // No file descriptors are written, so no content flags are reported.
      return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      out.writeLong(getUnitId());
      out.writeInt(getProductNumber());
      out.writeString(getDeviceName());
      out.writeInt(getSoftwareVersion());
      out.writeString(getMacAddress());
      out.writeInt(getConnectionType());
      out.writeString(getDualPairingMacAddress());
      out.writeByte((byte)(supportsMultiLink ? 1 : 0));
      // HashSet order is arbitrary, but the reader rebuilds a set, so element order doesn't
      // matter.
      int configArr[] = new int[configuration.size()];
      Iterator<Integer> iterator = configuration.iterator();
      int index = 0;
      while (iterator.hasNext()) {
          configArr[index] = iterator.next();
          index++;
      }
      // The length goes first because the Parcel constructor needs it to size the array before
      // reading it.
      out.writeInt(configArr.length);
      out.writeIntArray(configArr);
      out.writeInt(getBluetoothLimitation());
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DeviceProfile> CREATOR = new Parcelable.Creator<DeviceProfile>() {

        @Override
        public DeviceProfile createFromParcel(Parcel in) {
            return new DeviceProfile(in);
        }

        @Override
        public DeviceProfile[] newArray(int size) {
            return new DeviceProfile[size];
        }
    };

    @Deprecated
    public Configuration getConfiguration() {
        return new Configuration(configuration);
    }


}
