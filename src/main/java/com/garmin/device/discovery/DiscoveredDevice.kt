/*
 * Holds one Bluetooth device found by discovery, together with its advertised identity fields, and
 * converts it between forms. fromScanResult builds one from a BLE ScanResult, and the secondary
 * constructor re-attaches existing info to a new BluetoothDevice. It can also be restored from
 * JSON or from a Parcel. toJson and fromJsonWithFactory must agree on key names. The parcel stores
 * no field names, so DiscoveredDeviceCreator must read in the same order that writeToParcel
 * writes. rssiComparator orders any DiscoveredDeviceInfo by signal strength.
 */
package com.garmin.device.discovery

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.os.Parcel
import android.os.Parcelable
import com.garmin.device.discovery.scan.GarminGenericServiceData
import com.garmin.device.discovery.scan.getDeviceTypeId
import com.garmin.device.discovery.scan.getSerialNumber
import comparison.ComparatorUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * btcMacAddress and discoveryTime are var and both take part in equals and hashCode, so changing
 * either on a device already used as a key in a hash-based set or map changes its hash.
 */
class DiscoveredDevice(
    override val friendlyName: String,
    override val macAddress: String,
    override val productNumber: String,
    override val device: BluetoothDevice,
    val serviceDataOptions: Int? = null,
    val passkey: String? = null,
    val antId: Long? = null,
    override val unitId: Long? = null,
    override val modelType: String? = null,
    override val rssi: Int? = null,
    var btcMacAddress: String? = null,
    var discoveryTime: Long? = null,
) : Parcelable, DiscoveredDeviceInfo {

    /**
     * Copies the shared DiscoveredDeviceInfo fields, but takes serviceDataOptions, passkey, antId,
     * btcMacAddress and discoveryTime only when existingDevice is a DiscoveredDevice, otherwise
     * null. A null productNumber becomes an empty string. rssi is not passed, so it is always null
     * here.
     */
    constructor(existingDevice: DiscoveredDeviceInfo, btDevice: BluetoothDevice) : this(
        friendlyName = existingDevice.friendlyName,
        macAddress = existingDevice.macAddress,
        productNumber = existingDevice.productNumber ?: "",
        device = btDevice,
        serviceDataOptions = (existingDevice as? DiscoveredDevice)?.serviceDataOptions,
        passkey = (existingDevice as? DiscoveredDevice)?.passkey,
        antId = (existingDevice as? DiscoveredDevice)?.antId,
        unitId = existingDevice.unitId,
        modelType = existingDevice.modelType,
        btcMacAddress = (existingDevice).btcAddressOf(),
        discoveryTime = (existingDevice as? DiscoveredDevice)?.discoveryTime
    ) {
        // Runs after the primary constructor has built the object. Addresses are compared as exact
        // strings, so two addresses that differ only in letter case also throw.
        if (existingDevice.macAddress != btDevice.address) {
            throw IllegalArgumentException("Mac address mismatch between DiscoveredDevice and BluetoothDevice")
        }
    }

    /**
     * Return a JSON serialized representation of this 'DiscoveredDevice'.
     */
    fun toJson(): String {
        // Required keys are always written, and each optional key only when its field is non-null.
        // fromJsonWithFactory checks each key with has(), so an absent key comes back as null.
        val json = JSONObject()
        json.put("friendlyName", friendlyName)
        json.put("macAddress", macAddress)
        json.put("productNumber", productNumber)
        // Nested under "device" with key "mAddress", because fromJsonWithFactory reads it back
        // from there. discoveryTime is written under "discoveryMillis".
        json.put("device", JSONObject().put("mAddress", device.address))
        serviceDataOptions?.let { json.put("serviceDataOptions", it) }
        passkey?.let { json.put("passkey", it) }
        antId?.let { json.put("antId", it) }
        unitId?.let { json.put("unitId", it) }
        modelType?.let { json.put("modelType", it) }
        rssi?.let { json.put("rssi", it) }
        // btcMacAddress is stored under the key "btcAddress", which fromJsonWithFactory reads
        // back.
        btcMacAddress?.let { json.put("btcAddress", it) }
        discoveryTime?.let { json.put("discoveryMillis", it) }
        return json.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all twelve constructor fields, including rssi and discoveryTime, so the same device
     * seen in two scans with a different signal or time is not equal. hashCode combines the same
     * fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DiscoveredDevice) return false
        return friendlyName == other.friendlyName &&
                macAddress == other.macAddress &&
                productNumber == other.productNumber &&
                device == other.device &&
                serviceDataOptions == other.serviceDataOptions &&
                passkey == other.passkey &&
                antId == other.antId &&
                unitId == other.unitId &&
                modelType == other.modelType &&
                rssi == other.rssi &&
                btcMacAddress == other.btcMacAddress &&
                discoveryTime == other.discoveryTime
    }

    override fun hashCode(): Int {
        var result = friendlyName.hashCode()
        result = 31 * result + macAddress.hashCode()
        result = 31 * result + productNumber.hashCode()
        result = 31 * result + device.hashCode()
        result = 31 * result + (serviceDataOptions?.hashCode() ?: 0)
        result = 31 * result + (passkey?.hashCode() ?: 0)
        result = 31 * result + (antId?.hashCode() ?: 0)
        result = 31 * result + (unitId?.hashCode() ?: 0)
        result = 31 * result + (modelType?.hashCode() ?: 0)
        result = 31 * result + (rssi?.hashCode() ?: 0)
        result = 31 * result + (btcMacAddress?.hashCode() ?: 0)
        result = 31 * result + (discoveryTime?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DiscoveredDevice(" +
                "friendlyName=$friendlyName, " +
                "macAddress=$macAddress, " +
                "productNumber=$productNumber, " +
                "device=$device, " +
                "serviceDataOptions=$serviceDataOptions, " +
                "passkey=$passkey, " +
                "antId=$antId, " +
                "unitId=$unitId, " +
                "modelType=$modelType, " +
                "rssi=$rssi, " +
                "btcMacAddress=$btcMacAddress, " +
                "discoveryTime=$discoveryTime)"
    }

    /**
     * Tests the lowest bit of serviceDataOptions. For example, 0x05 and 1 is 1, so the result is
     * true; 0x04 and 1 is 0, so it is false; a null value gives false.
     */
    fun isFlagOneSet(): Boolean {
        return if (serviceDataOptions != null) {
            (serviceDataOptions and 0x01) == 1
        } else {
            false
        }
    }

    /**
     * Each nullable number is written as a presence int: 1 followed by the value, or 0 alone. For
     * example, rssi -60 writes 1 then -60, while a null rssi writes only 0. The let block ends in
     * a write call that returns Unit, so the lambda after ?: runs only when the field is null.
     * Nullable strings go straight to writeString.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(friendlyName)
        out.writeString(macAddress)
        out.writeString(productNumber)
        out.writeParcelable(device, flags)
        serviceDataOptions?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: {
            out.writeInt(0)
        }()
        out.writeString(passkey)
        antId?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: {
            out.writeInt(0)
        }()
        unitId?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: {
            out.writeInt(0)
        }()
        out.writeString(modelType)

        rssi?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: {
            out.writeInt(0)
        }()

        out.writeString(btcMacAddress)

        discoveryTime?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: {
            out.writeInt(0)
        }()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DiscoveredDevice> = DiscoveredDeviceCreator()

        /**
         * Compares devices by rssi; a device without rssi sorts before one with.
         */
        val rssiComparator: Comparator<DiscoveredDeviceInfo> = Comparator { lhs: DiscoveredDeviceInfo, rhs: DiscoveredDeviceInfo ->
            if (lhs.rssi == rhs.rssi) {
                // Equal rssi values, including both null, give 0; otherwise a null side sorts
                // first. Non-null values are passed to compareValues as rhs then lhs, which
                // reverses that function's order for the pair.
                0
            } else if (lhs.rssi == null) {
                -1
            } else if (rhs.rssi == null) {
                1
            } else
                ComparatorUtils.compareValues(
                    rhs.rssi,
                    lhs.rssi
                )
        }

        /**
         * Deserialize the JSON string into a "DiscoveredDevice", rebuilding the BluetoothDevice
         * that matches the stored MAC address via the default BluetoothAdapter.
         * @param json string representation of a device.
         * @return valid DiscoveredDevice or null.
         */
        fun fromJson(json: String): DiscoveredDevice? {
            return fromJsonWithFactory(json) {
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(it)
            }
        }

        /**
         * Deserialize the JSON string into a "DiscoveredDevice", rebuilding the BluetoothDevice
         * that matches the stored MAC address with the given factory.
         * @param json string representation of a device.
         * @param btDeviceFactory factory method for creation of bluetooth devices.
         * @return valid DiscoveredDevice or null.
         */
        fun fromJsonWithFactory(json: String, btDeviceFactory: (String) -> BluetoothDevice): DiscoveredDevice? {
            // Only JSONException is caught. Malformed JSON, a missing required key or a wrong
            // value type gives null, but an exception from btDeviceFactory reaches the caller.
            return try {
                val jsonObj = JSONObject(json)

                // required parameters
                val friendlyName = jsonObj.getString("friendlyName")
                val macAddress = jsonObj.getString("macAddress")
                val productNumber = jsonObj.getString("productNumber")

                // device ref
                val deviceRole = jsonObj.getJSONObject("device")
                // Unlike the secondary constructor, this path does not compare macAddress with
                // this nested address.
                val deviceRef = deviceRole.getString("mAddress")
                val btDevice = btDeviceFactory(deviceRef)

                // optional parameters
                val flagOne = if (jsonObj.has("serviceDataOptions")) jsonObj.getInt("serviceDataOptions") else null
                val passkey = if (jsonObj.has("passkey")) jsonObj.getString("passkey") else null
                val antId = if (jsonObj.has("antId")) jsonObj.getLong("antId") else null
                val unitId = if (jsonObj.has("unitId")) jsonObj.getLong("unitId") else null
                val modelType = if (jsonObj.has("modelType")) jsonObj.getString("modelType") else null
                val rrsi = if (jsonObj.has("rssi")) jsonObj.getInt("rssi") else null
                val bttAddress = if (jsonObj.has("btcAddress")) jsonObj.getString("btcAddress") else null
                // Read from "discoveryMillis", the key that toJson writes it under.
                val discoveryMillis = if (jsonObj.has("discoveryMillis")) jsonObj.getLong("discoveryMillis") else null

                DiscoveredDevice(friendlyName, macAddress, productNumber, btDevice, flagOne, passkey, antId, unitId, modelType, rrsi, bttAddress, discoveryMillis)
            } catch (e: JSONException) {
                null
            }
        }

        /**
         * Create a DiscoveredDevice from a given ScanResult.
         * @param result scan result
         * @param modelTypeLookup optional function mapping the product number to the model type;
         *                        a null result rejects the scan result
         * @return valid discovered device or null
         */
        fun fromScanResult(result: ScanResult?, modelTypeLookup: ((String) -> String?)?): DiscoveredDevice? {
            // A null result gives null through ?. and the return null statements inside this
            // inline let return from fromScanResult itself. The device is rejected when the scan
            // record, device type id, generic service data or name is missing.
            return result?.let { scanResult: ScanResult ->
                val record = scanResult.scanRecord

                if ( record == null) {
                    return null;
                }

                val deviceTypeId = record.getDeviceTypeId() ?: return null
                val genericData = GarminGenericServiceData.fromScanRecord(record)

                if (genericData == null) return null;

                // With no lookup, modelType is null and the device is kept. A lookup that returns
                // null rejects the whole scan result through the non-local return. A lookup that
                // throws leaves modelType null, but the device is still kept.
                val modelType = modelTypeLookup?.let {
                    try {
                        it(deviceTypeId.toString()) ?: return null
                    } catch (missingNameEx: Exception) {
                        null
                    }
                }
                val unitId = record.getSerialNumber()

                val completeName = (record.deviceName ?: scanResult.device.name)
                if (completeName == null) {
                    return null;
                }

                // productNumber is the device type id as a string, btcMacAddress starts as null,
                // and discoveryTime is the wall-clock time in milliseconds when this object is
                // built.
                DiscoveredDevice(
                    friendlyName = completeName,
                    macAddress = scanResult.device.address,
                    productNumber = deviceTypeId.toString(),
                    device = scanResult.device,
                    serviceDataOptions = genericData.serviceDataOptions,
                    passkey = genericData.passkey,
                    antId = genericData.antId,
                    unitId = unitId,
                    modelType = modelType,
                    rssi = scanResult.rssi,
                    btcMacAddress = null,
                    discoveryTime = System.currentTimeMillis()
                )
            }
        }
    }

    /**
     * Kotlin evaluates named arguments in the order they are written, so this order is the read
     * order and must mirror writeToParcel. A presence int of 0 gives null without reading a value.
     * The !! on the four required fields throws NullPointerException if the parcel holds null
     * there.
     */
    class DiscoveredDeviceCreator : Parcelable.Creator<DiscoveredDevice> {
        override fun createFromParcel(parcel: Parcel): DiscoveredDevice {
            return DiscoveredDevice(
                friendlyName = parcel.readString()!!,
                macAddress = parcel.readString()!!,
                productNumber = parcel.readString()!!,
                device = parcel.readParcelable(DiscoveredDevice::class.java.classLoader)!!,
                serviceDataOptions = if (parcel.readInt() == 0) null else parcel.readInt(),
                passkey = parcel.readString(),
                antId = if (parcel.readInt() == 0) null else parcel.readLong(),
                unitId = if (parcel.readInt() == 0) null else parcel.readLong(),
                modelType = parcel.readString(),
                rssi = if (parcel.readInt() == 0) null else parcel.readInt(),
                btcMacAddress = parcel.readString(),
                discoveryTime = if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<DiscoveredDevice?> {
            return arrayOfNulls(size)
        }

    }
}
