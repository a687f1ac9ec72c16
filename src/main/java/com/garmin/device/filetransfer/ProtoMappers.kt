package com.garmin.device.filetransfer

import com.garmin.proto.generated.GDIDataTypes
import com.garmin.proto.generated.GDIFileAccess
import java.util.UUID
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Converts an [GDIFileAccess.ItemReference] message into a [FileInfo] object.
 *
 * If any of the required attributes for the message are missing, null is returned.
 * If requested flags are attempted to be resolved but the lookup table is missing, null is returned.
 *
 * @param gdxmlLookup the full data store gdxml lookup map
 * @param store the flags lookup table, indexed by flag bit
 */
internal fun GDIFileAccess.ItemReference.toFileInfo(gdxmlLookup: MutableMap<Int, String>, store: List<UUID>?): FileInfo? {
    // The uid, data type and size are required. Any one missing drops the item as null.
    if (!this.hasUid() || !this.hasDataType() || !this.hasDataSize()) {
        LOG.warn("Item is missing fields: $this")
        return null
    }

    val id = this.uid.toUuid()
    if (id == null) {
        LOG.warn("Failed to convert item uid to UUID: ${this.uid}")
        return null
    }

    // This can also write a key-to-string entry into gdxmlLookup as a side effect.
    val type = this.dataType.resolveDataType(gdxmlLookup)
    if (type == null) {
        LOG.warn("Failed to create data type: ${this.dataType}")
        return null
    }

    val flags = mutableSetOf<UUID>()
    if (this.hasRequestedFlags()) {
        if (store == null) {
            LOG.warn("Missing flags lookup table: ${this.requestedFlags}")
            return null
        }

        // Bit i of requestedFlags selects store[i]. For example, 0b101 with three entries yields
        // store[0] and store[2].
        store.forEachIndexed { index, uuid ->
            val flag = 1 shl index
            if ((this.requestedFlags.toInt() and flag) == flag) {
                flags.add(uuid)
            }
        }
    } else {
        // With no flags sent, only a null or empty table is accepted, and the result is an empty
        // flag set.
        if (!store.isNullOrEmpty()) {
            LOG.warn("Expected flags, but device did not provide any")
            return null
        }
    }

    val creationId = if (this.hasTransactionId()) this.transactionId else null
    val urgency = if (this.hasUrgency()) this.urgency else null

    return FileInfo(id, type, this.dataSize, flags, creationId, urgency)
}

/**
 * Build a new UUID whose values are set.
 */
internal fun UUID.toUuidBuilder(): GDIDataTypes.UUID.Builder {
    // The message keeps the UUID as two 64-bit halves, and toUuid reverses this.
    return GDIDataTypes.UUID.newBuilder()
        .setLeastSignificant(this@toUuidBuilder.leastSignificantBits)
        .setMostSignificant(this@toUuidBuilder.mostSignificantBits)
}

/**
 * Builds a new DataType.
 *
 * If the data type is "GDXml", then the format is the full GDXML file.
 * Otherwise the string is sent as the gdxml data type string.
 */
internal fun String.toDataTypeBuilder(): GDIFileAccess.DataType.Builder {
    return GDIFileAccess.DataType.newBuilder().also {
        // "GDXml" is sent as the full-file format with no string, and resolveDataType maps that
        // format back to "GDXml".
        if (this == "GDXml") {
            it.format = GDIFileAccess.DataType.Format.GDXML_FULL_FILE
        } else {
            it.format = GDIFileAccess.DataType.Format.GDXML_DATA_TYPE
            it.gdxmlString = this
        }
    }
}

/**
 * Converts the current UUID message to a UUID instance.
 *
 * If either the least or most signification bits are missing, null is returned.
 */
internal fun GDIDataTypes.UUID.toUuid(): UUID? {
    // Both halves are required, since a missing half gives no complete UUID.
    return if (this.hasLeastSignificant() && this.hasMostSignificant()) {
        UUID(this.mostSignificant, this.leastSignificant)
    } else {
        null
    }
}

/**
 * Converts the current DataType message into the gdxml string version.
 *
 * If gdxml key string is provided along with the tag, then the lookup is mapped with key -> tag.
 * If only the key is provided and it does not exist in the lookup, then null is returned.
 */
internal fun GDIFileAccess.DataType.resolveDataType(lookup: MutableMap<Int, String>): String? {
    if (!this.hasFormat()) {
        LOG.error("Item data type is missing format")
        return null
    }

    return when (this.format) {
        null -> {
            LOG.warn("format is null")
            null
        }
        GDIFileAccess.DataType.Format.SOFTWARE_UPDATE -> {
            LOG.warn("Reading file with software update path is not supported")
            null
        }
        GDIFileAccess.DataType.Format.GDXML_DATA_TYPE -> {
            when {
                this.hasGdxmlString() -> {
                    // Caches the string under its key, so later items that send only the key can
                    // resolve it.
                    if (this.hasGdxmlStringKey()) {
                        lookup[this.gdxmlStringKey] = this.gdxmlString
                    }
                    this.gdxmlString
                }
                // A key alone resolves only if an earlier item in this lookup carried the string
                // for the same key. Otherwise the result is null.
                this.hasGdxmlStringKey() -> {
                    lookup[this.gdxmlStringKey].also {
                        if (it == null) {
                            LOG.warn("Missing gdxml string value for key [${this.gdxmlStringKey}]")
                        }
                    }
                }
                else -> {
                    LOG.error("Item declared GDXML format without gdxml string value")
                    null
                }
            }
        }
        GDIFileAccess.DataType.Format.SPECIAL_CASE -> {
            if (!this.hasSpecialCase()) {
                LOG.error("Item declared special case type without detail")
                null
            } else {
                when (this.specialCase) {
                    null -> null
                    GDIFileAccess.DataType.SpecialCase.COUNTER_BYTE_TEST -> "CounterByteTest"
                }
            }
        }
        GDIFileAccess.DataType.Format.GDXML_FULL_FILE -> "GDXml"
        GDIFileAccess.DataType.Format.DATA_XFER -> "AD_HOC_XFER"
    }
}

/**
 * Standard LOG reference for this file.
 */
private val LOG: Logger = LoggerFactory.getLogger("FT#Protos")
