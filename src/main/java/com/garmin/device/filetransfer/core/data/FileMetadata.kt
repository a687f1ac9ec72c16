/*
 * Describes one file transfer through an ID, a data-type string, a direction, a mutable total
 * size, optional flag UUIDs and a string property map. Companion factories fill in the direction
 * and defaults, and copyWith derives a new instance with changed flags or merged properties.
 * Accessors read fixed keys out of the property map. Equality and hashing cover all six
 * constructor fields. The associated data types are parsed lazily, once per instance.
 */
package com.garmin.device.filetransfer.core.data

import com.garmin.device.filetransfer.adhoc.AdHocLatency
import java.util.UUID

class FileMetadata(
        /**
         * An arbitrary ID to identify this file.
         */
        val id: UUID,

        /**
         * The purpose type for the data in this file.
         */
        val dataType: String,

        /**
         * The direction of the transfer.
         */
        val direction: TransferDirection,

        /**
         * Total size of the file to be transferred.
         */
        var totalSize: Long,

        /**
         * Extra flags.
         */
        val flags: Set<UUID>? = null,

        /**
         * Arbitrary metadata properties.
         */
        val properties: Map<String, String> = mapOf()
) {

    companion object {

        /**
         * Builds device-to-phone metadata with data type "GDXml", no flags and empty properties.
         */
        fun createGdxmlMetadata(fileId: UUID, totalSize: Long): FileMetadata {
            return FileMetadata(
                    fileId,
                    "GDXml",
                    TransferDirection.DEVICE_TO_PHONE,
                    totalSize
            )
        }

        fun copyWith(
                metadata: FileMetadata,
                flags: Set<UUID>? = metadata.flags,
                properties: Map<String, String>? = null
        ): FileMetadata {
            // Reuses the same instance when the flags are equal and no properties are given,
            // including when the caller passes flags equal to the current ones.
            if (metadata.flags == flags && properties == null) {
                return metadata
            }
            return FileMetadata(
                    id = metadata.id,
                    dataType = metadata.dataType,
                    direction = metadata.direction,
                    totalSize = metadata.totalSize,
                    flags = flags,
                    properties = properties?.let {
                        // Overlays the given properties on a copy of the existing ones. For the
                        // associated data types key, an existing value is extended with a comma,
                        // so "a" plus "b" gives "a,b". Any other key is simply overwritten.
                        metadata.properties.toMutableMap().also { newProperties ->
                            it.forEach { (key, value) ->
                                if (key == "ASSOCIATED_DATA_TYPES_PROPERTY_KEY" &&
                                    newProperties[key] != null) {
                                    newProperties[key] += ",$value"
                                } else {
                                    newProperties[key] = value
                                }
                            }
                        }
                    } ?: metadata.properties
            )
        }

        /**
         * Builds phone-to-device metadata with no flags and the given properties.
         */
        fun create(fileId: UUID, dataType: String, totalSize: Long, properties: Map<String, String> = mapOf()): FileMetadata {
            return FileMetadata(
                    fileId,
                    dataType,
                    TransferDirection.PHONE_TO_DEVICE,
                    totalSize,
                    properties = properties
            )
        }
    }

    /**
     * Uses a fixed UUID and a total size of zero, so all instances built this way with the same
     * data type and direction compare equal.
     */
    constructor(dataType: String, direction: TransferDirection) :
            this(
                    id = UUID(0, 0),
                    dataType = dataType,
                    direction = direction,
                    totalSize = 0L
            )

    /**
     * Parses the property by enum name on every access. A missing key or an unknown name yields
     * null, so hasAdHocLatency can be true while this is null.
     */
    val adHocLatency: AdHocLatency? get() = properties["AD_HOC_LATENCY_PROPERTY_KEY"]?.let { adHocLatencyPropertyValue ->
        try {
            AdHocLatency.valueOf(adHocLatencyPropertyValue)
        } catch (e: Exception) {
            null
        }
    }

    fun hasAdHocLatency(): Boolean = properties.containsKey("AD_HOC_LATENCY_PROPERTY_KEY")

    fun getPathOnDevice(): String? = properties["PATH_ON_DEVICE_PROPERTY_KEY"]

    fun isSoftwareUpdate(): Boolean = (dataType == "software-update")

    /**
     * Gets the set of associated data types, parsed from the comma-separated associated data types property.
     * When any are present, the data type of this file is included as well.
     */
    fun getAssociatedDataTypes(): Set<String> = _associatedDataTypes

    override fun toString(): String = "FileMetadata(id=$id, dataType=$dataType, direction=$direction, mutableTotalSize=$totalSize, flags=$flags, properties=$properties)"

    /**
     * Leaves out flags and properties, unlike toString.
     */
    fun describe(): String = "FileMetadata(id=$id, dataType='$dataType', direction=$direction, totalSize=$totalSize)"

    /**
     * Compares the mutable totalSize too, so changing it changes both equality and hashCode. An
     * instance held in a hash-based set or used as a map key should not have its size changed.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is FileMetadata -> false
        id != other.id -> false
        dataType != other.dataType -> false
        direction != other.direction -> false
        totalSize != other.totalSize -> false
        flags != other.flags -> false
        properties != other.properties -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + dataType.hashCode()
        result = 31 * result + direction.hashCode()
        result = 31 * result + totalSize.hashCode()
        result = 31 * result + (flags?.hashCode() ?: 0)
        result = 31 * result + properties.hashCode()
        return result
    }

    /**
     * Computed on first access and then kept. The value "a, b,,a" with dataType "x" gives {a, b,
     * x}. A missing key gives an empty set, but a present value made only of commas or blanks
     * still gives {dataType}.
     */
    private val _associatedDataTypes: Set<String> by lazy {
        val types = properties["ASSOCIATED_DATA_TYPES_PROPERTY_KEY"]?.split(",")
        if (types.isNullOrEmpty()) {
            setOf()
        } else {
            val tempSet = HashSet<String>()
            for (type in types) {
                val trimmed = type.trim()
                if (trimmed.isNotEmpty()) {
                    tempSet.add(trimmed)
                }
            }
            tempSet.add(dataType)
            tempSet
        }
    }
}
