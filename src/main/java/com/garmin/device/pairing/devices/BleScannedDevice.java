/*
 * Holds what a BLE scan learned about one device during pairing: its address, display name,
 * optional passkey, product number, flag bits, a timestamp and a unit id. Identity is the MAC
 * address alone, compared without regard to case. Both equals and hashCode follow that rule, so
 * instances behave consistently as set members or map keys. The object moves between Android
 * components as a Parcelable, and the Parcel constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package com.garmin.device.pairing.devices;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

/**
 * This class models a BLE device that is detected during device pairing process.
 */
public class BleScannedDevice implements Parcelable
{
    /**
     * Mask for bit 4, value 16, of serviceDataOptions.
     */
    private static int BIT_GDI_SUPPORTED = 1 << 4;

    public final String friendlyName;
    public final String macAddress;
    public final  int serviceDataOptions; // Bit flags describing device properties
    public final String productNumber;
    public String passkey;
    public long timestamp = -1;
    public long unitId = -1;

    public BleScannedDevice(Parcel parcel)
    {
        // Reads must keep the same order and types as writeToParcel. The empty-name fallback is
        // not applied again here because the name that was written already carries it.
        macAddress = parcel.readString();
        friendlyName = parcel.readString();
        passkey = parcel.readString();
        productNumber = parcel.readString();
        serviceDataOptions = parcel.readInt();
        timestamp = parcel.readLong();
        unitId = parcel.readLong();
    }

    public BleScannedDevice(String macAddress,
                            String friendlyName,
                            String passkey,
                            int serviceDataOptions,
                            String productNumber,
                            long timestamp,
                            long unitId)
    {
        this.macAddress = macAddress;
        // A null or empty name falls back to the MAC address, so friendlyName is non-null whenever
        // macAddress is.
        this.friendlyName = (TextUtils.isEmpty(friendlyName)) ? macAddress : friendlyName;
        this.passkey = passkey;
        this.serviceDataOptions = serviceDataOptions;
        this.productNumber = productNumber;
        this.timestamp = timestamp;
        this.unitId = unitId;
    }

    /**
     * @return true if a passkey is required.
     */
    public boolean areFurtherCredentialsNeeded()
    {
        // A null passkey and an empty passkey both count as no passkey, giving true.
        return TextUtils.isEmpty(passkey);
    }

    /**
     * @param device which needs to be compared to the current device based on {@link BleScannedDevice#macAddress}
     * @return true if the macAddress are the same for both devices
     */
    public boolean hasSameMacAddress(BleScannedDevice device)
    {
        // This device's macAddress must be non-null. A null address on the argument gives false.
        // For example, "aa:bb" matches "AA:BB".
        return this.macAddress.equalsIgnoreCase(device.macAddress);
    }

    /**
     * @return be able to make a decision about whether to start GDI authentication or legacy authentication.
     */
    public boolean isGdiAuthenticationEnabled()
    {
        // Example: options 19, binary 10011, has bit 4 set, so the result is true; options 15,
        // binary 01111, gives false.
        return (serviceDataOptions & BIT_GDI_SUPPORTED) == BIT_GDI_SUPPORTED;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(Object o)
    {
        return (o instanceof BleScannedDevice) && hasSameMacAddress((BleScannedDevice)o);
    }

    /**
     * Upper-casing with Locale.ROOT keeps the hash the same for addresses that equalsIgnoreCase
     * treats as equal, whatever the device locale.
     */
    @Override
    public int hashCode()
    {
        // Consistent with equals: based only on the MAC address, ignoring case.
        return macAddress == null ? 0 : macAddress.toUpperCase(Locale.ROOT).hashCode();
    }


    @Override
    public String toString()
    {
        // Any exception while building the text yields an empty string instead of propagating to
        // the caller.
        try
        {
            return "BLEDevice.toString():\n" +
                    "  friendlyName:" + (friendlyName == null ? "null" : friendlyName) + "\n" +
                    "  macAddress:" + (macAddress == null ? "null" : macAddress) + "\n" +
                    "  unitId:" + unitId + "\n" +
                    "  passkey:" + (passkey == null ? "null" : passkey) + "\n" +
                    "  productNumber:" + (productNumber == null ? "null" : productNumber) + "\n" +
                    "  areFurtherCredentialsNeeded:" + areFurtherCredentialsNeeded() + "\n" +
                    "  isGDIAuthenticationEnabled:" + isGdiAuthenticationEnabled() + "\n" +
                    "  serviceDataOptions:" + serviceDataOptions + "\n";

        }
        catch (Exception e)
        {
            return "";
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // This write order is the format shared with the Parcel constructor. A new field has to be
        // added at the same position in both.
        parcel.writeString(macAddress);
        parcel.writeString(friendlyName);
        parcel.writeString(passkey);
        parcel.writeString(productNumber);
        parcel.writeInt(serviceDataOptions);
        parcel.writeLong(timestamp);
        parcel.writeLong(unitId);
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<BleScannedDevice> CREATOR = new Creator<BleScannedDevice>()
    {
        @Override
        public BleScannedDevice createFromParcel(Parcel p)
        {
            return new BleScannedDevice(p);
        }

        @Override
        public BleScannedDevice[] newArray(int size)
        {
            return new BleScannedDevice[size];
        }
    };
}
