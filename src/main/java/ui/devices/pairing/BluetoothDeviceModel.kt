/*
 * Parcelable wrapper holding a classic Bluetooth device, a BLE scan result, or both. It offers a
 * display name that prefers the classic device's name. Parcelling writes both nullable fields in a
 * fixed order, and CREATOR reads them back in that same order.
 */
package ui.devices.pairing

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable

import com.garmin.device.pairing.devices.BleScannedDevice

data class BluetoothDeviceModel(
    val btcDevice: BluetoothDevice? = null,
    val bleDevice: BleScannedDevice? = null,
) : Parcelable {

    @Suppress("ComplexCondition")
    fun getDisplayName(): String? {
        // A non-null classic name wins even when the BLE device also has a name. Otherwise it
        // falls back to friendlyName, which may itself be null.
        btcDevice?.name?.let { return it }
        return bleDevice?.friendlyName
    }

    override fun describeContents(): Int = 0

    @Suppress("DEPRECATION")
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order btcDevice then bleDevice must match the two reads in createFromParcel.
        dest.writeParcelable(btcDevice, flags)
        dest.writeParcelable(bleDevice, flags)
    }

    companion object CREATOR : Parcelable.Creator<BluetoothDeviceModel> {
        @Suppress("DEPRECATION")
        override fun createFromParcel(parcel: Parcel): BluetoothDeviceModel =
            BluetoothDeviceModel(
                parcel.readParcelable(BluetoothDeviceModel::class.java.classLoader),
                parcel.readParcelable(BluetoothDeviceModel::class.java.classLoader)
            )

        override fun newArray(size: Int): Array<BluetoothDeviceModel?> =
            arrayOfNulls(size)
    }
}
