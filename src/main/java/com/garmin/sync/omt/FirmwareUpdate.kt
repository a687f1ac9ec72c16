/*
 * Parses one firmware update entry from JSON into read-only fields and passes it between
 * components as a Parcelable. The JSON constructor and the Parcel constructor must fill the same
 * fields. The Parcel constructor reads them in exactly the order writeToParcel writes them, and
 * CREATOR routes Android to that constructor. fullPath builds the on-device destination from path
 * and file name. equals and hashCode compare every field except json.
 */
package com.garmin.sync.omt

import android.os.Parcel
import android.os.Parcelable
import java.net.URI
import java.util.UUID
import org.json.JSONObject

open class FirmwareUpdate : Parcelable {
    val uuid: UUID
    val downloadUri: URI
    val version: String
    private val devicePath: String?
    private val fileName: String?
    val dataType: String
    val sizeInBytes: Long
    val partNumber: String
    val order: Int
    val json: String
    val deliveryRestrictions: List<String>

    /**
     * Both "deliverable" and "installation" objects are required, otherwise
     * IllegalArgumentException is thrown. defn only supplies fallback path and file name values.
     */
    constructor(json: JSONObject, defn: UpdateFileInfo?) {
        val deliverable = json.optJSONObject("deliverable")
            ?: throw IllegalArgumentException("deliverable not found")

        val installation = json.optJSONObject("installation")
            ?: throw IllegalArgumentException("installation not found")

        // getString throws JSONException when downloadUrl is absent, and URI.create throws
        // IllegalArgumentException on a malformed URL.
        downloadUri = URI.create(deliverable.getString("downloadUrl"))
        version = json.optString("version", "")
        dataType = json.optString("dataType", "")
        val updateFileName = installation.optString("fileName")
        // A non-null path from defn wins; the installation path is used only when its key exists.
        devicePath = defn?.path ?: if (installation.has("path")) installation.optString("path") else null

        // optString without a fallback gives "" for a missing key. So the installation name is
        // used when non-empty, then defn's name when non-empty, else null.
        fileName = if (updateFileName.length > 0) {
            updateFileName
        } else {
            defn?.fileName.takeIf { !it.isNullOrEmpty() }
        }

        sizeInBytes = deliverable.optLong("sizeInBytes", 0)
        partNumber = json.optString("partNumber", "")
        order = installation.optInt("order")

        // The id is stable. md5 is used when present, otherwise the concatenation, so "P1", "fw"
        // and "2.0" give "P1fw2.0". nameUUIDFromBytes then maps equal ids to equal uuids.
        val id = if (deliverable.has("md5")) {
            deliverable.getString("md5")
        } else {
            partNumber + dataType + version
        }
        uuid = UUID.nameUUIDFromBytes(id.toByteArray())

        // A missing array yields an empty list rather than null.
        deliveryRestrictions = json.optJSONArray("deliveryRestrictions")
            ?.let { jsonDeliveryRestrictions ->
                (0 until jsonDeliveryRestrictions.length())
                    .map(jsonDeliveryRestrictions::getString)
            }
            ?: emptyList()

        // The full source text is kept and parcelled, but equals and hashCode ignore it.
        this.json = json.toString()
    }

    /**
     * Reads mirror writeToParcel order. Only devicePath and fileName may be null; a null in any
     * other string throws via !!.
     */
    constructor(parcel: Parcel) {
        uuid = UUID.fromString(parcel.readString())
        downloadUri = URI.create(parcel.readString()!!)
        version = parcel.readString()!!
        devicePath = parcel.readString()
        fileName = parcel.readString()
        dataType = parcel.readString()!!
        sizeInBytes = parcel.readLong()
        partNumber = parcel.readString()!!
        order = parcel.readInt()
        json = parcel.readString()!!

        deliveryRestrictions = parcel.createStringArrayList() ?: emptyList()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid.toString())
        dest.writeString(downloadUri.toString())
        dest.writeString(version)
        dest.writeString(devicePath)
        dest.writeString(fileName)
        dest.writeString(dataType)
        dest.writeLong(sizeInBytes)
        dest.writeString(partNumber)
        dest.writeInt(order)
        dest.writeString(json)

        dest.writeStringList(deliveryRestrictions)
    }

    /**
     * Returns null if either part is missing. A slash is added only when neither side has one:
     * "/a" and "b.fit" give "/a/b.fit", while "/a/" and "/b" give "/a//b".
     */
    val fullPath: String?
        get() {
            if (devicePath == null || fileName == null) {
                return null
            }

            return StringBuilder(devicePath).run {
                if (!devicePath.endsWith("/") && !fileName.startsWith("/")) {
                    append("/")
                }
                append(fileName)
                toString()
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass keeps instances of subclasses of this open class unequal to base
        // instances.
        if (other == null || javaClass != other.javaClass) return false

        other as FirmwareUpdate

        if (devicePath != other.devicePath) return false
        if (fileName != other.fileName) return false
        if (downloadUri != other.downloadUri) return false
        if (version != other.version) return false
        if (dataType != other.dataType) return false
        if (sizeInBytes != other.sizeInBytes) return false
        if (partNumber != other.partNumber) return false
        if (uuid != other.uuid) return false
        if (order != other.order) return false
        if (deliveryRestrictions != other.deliveryRestrictions) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = devicePath?.hashCode() ?: 0
        result = 31 * result + (fileName?.hashCode() ?: 0)
        result = 31 * result + downloadUri.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + dataType.hashCode()
        result = 31 * result + sizeInBytes.hashCode()
        result = 31 * result + partNumber.hashCode()
        result = 31 * result + uuid.hashCode()
        result = 31 * result + order
        result = 31 * result + deliveryRestrictions.hashCode()
        return result
    }

    /**
     * Prints fullPath instead of the raw path and omits json.
     */
    override fun toString() = """class FirmwareUpdate {
    id: $uuid
    partNumber: $partNumber
    version: $version
    dataType: $dataType
    devicePath: $fullPath
    remoteUrl: $downloadUri
    fileSize: $sizeInBytes
    order: $order
    restrictions: [${deliveryRestrictions.joinToString()}]
}"""

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FirmwareUpdate> =
            object : Parcelable.Creator<FirmwareUpdate> {
                override fun createFromParcel(parcel: Parcel) = FirmwareUpdate(parcel)

                override fun newArray(size: Int) = arrayOfNulls<FirmwareUpdate>(size)
            }
    }
}
