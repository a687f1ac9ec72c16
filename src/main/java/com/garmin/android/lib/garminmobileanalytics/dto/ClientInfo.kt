/*
 * Holds the client details attached to an analytics record: a device GUID, the application's name
 * and version, mobile device info and operating system info. Gson serializes it under the keys in
 * its SerializedName annotations. writeToParcel writes the fields in a fixed order, and CREATOR
 * reads them back in that same order. clientName is read straight from applicationInfo.
 */
package com.garmin.android.lib.garminmobileanalytics.dto

import android.os.Parcel
import android.os.Parcelable
import com.garmin.android.lib.garminmobileanalytics.OperationSystemInfo
import com.google.gson.annotations.SerializedName

/** Client application information. */
data class ClientInfo(
        /** Used to identify the device. */
        @SerializedName("DeviceGuid") var androidDeviceGuid: String,
        /** Application information.  */
        @SerializedName("ApplicationInfo") var applicationInfo: VersionInfo,
        /** Mobile device information.  */
        @SerializedName("MobileDeviceInfo") var mobileDeviceInfo: MobileDeviceInfo = MobileDeviceInfo(),
        /** Operating system information.  */
        @SerializedName("OperatingSystemInfo") var operatingSystemInfo: VersionInfo = VersionInfo(
                OperationSystemInfo.osName, OperationSystemInfo.version)
) : Parcelable {

    /**
     * Name of the client application.
     */
    val clientName: String
        get() = applicationInfo.name

    /**
     * Wraps the name and version in a VersionInfo and leaves the mobile device and OS info at
     * their defaults, e.g. ("guid", "App", "1.2") gives applicationInfo VersionInfo("App", "1.2").
     */
    constructor(androidDeviceGuid: String, appName: String, appVersion: String) : this(androidDeviceGuid, VersionInfo(appName, appVersion))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(androidDeviceGuid)
        // The nested objects are written inline with no presence flag, because none of them can be
        // null. Their order here must match createFromParcel.
        applicationInfo.writeToParcel(out, flags)
        mobileDeviceInfo.writeToParcel(out, flags)
        operatingSystemInfo.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<ClientInfo> {
        override fun createFromParcel(parcel: Parcel): ClientInfo {
            // readString()!! throws if the parcel holds a null string where the GUID is expected.
            return ClientInfo(
                    parcel.readString()!!,
                    VersionInfo.CREATOR.createFromParcel(parcel),
                    MobileDeviceInfo.CREATOR.createFromParcel(parcel),
                    VersionInfo.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ClientInfo?> {
            return arrayOfNulls(size)
        }
    }
}
