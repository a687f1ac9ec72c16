/*
 * Holds a file-listing filter: an optional transaction ID plus list copies of the flag and
 * data-type collections passed in. Equality and hashing go by those values, and toString reports
 * only the flag counts and the data types.
 */
package com.garmin.device.filetransfer

import java.util.UUID

/**
 * Optional filter for file listing requests.
 *
 * @property transactionId the transaction ID to filter by, if any
 * @property requestedFlags the requested flags
 * @property excludedFlags the excluded flags
 * @property dataTypes the data types to include, or all data types if null
 */
class FilterOptions(excludedFlags: Collection<UUID>, requestedFlags: Collection<UUID>,
                    dataTypes: Collection<String>?, val transactionId: Int?) {
    constructor(excludedFlags: Collection<UUID>, dataTypes: Collection<String>? = EMPTY, transactionId: Int? = null): this(
        excludedFlags, excludedFlags, dataTypes, transactionId
    )

    /**
     * toList makes a new list, so later changes to the caller's collection leave this filter
     * unchanged. List equality checks order, so flags [a, b] and [b, a] make unequal filters.
     */
    val excludedFlags: List<UUID> = excludedFlags.toList()
    val requestedFlags: List<UUID> = requestedFlags.toList()
    /**
     * Null means every data type, while an empty list means none.
     */
    val dataTypes: List<String>? = dataTypes?.toList()

    companion object {
        // EMPTY is null, so passing it as dataTypes selects all data types, not none.
        @JvmStatic
        val EMPTY: Collection<String>? = null

        @JvmField
        val NO_FLAGS: Collection<UUID>? = emptySet()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FilterOptions

        if (transactionId != other.transactionId) return false
        if (excludedFlags != other.excludedFlags) return false
        if (requestedFlags != other.requestedFlags) return false
        if (dataTypes != other.dataTypes) return false

        return true
    }

    override fun hashCode(): Int {
        // A null transaction ID hashes as 0, the same as an ID of 0.
        var result = transactionId ?: 0
        result = 31 * result + excludedFlags.hashCode()
        result = 31 * result + requestedFlags.hashCode()
        result = 31 * result + (dataTypes?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Null gives "ALL", an empty list gives "NONE", and ["A", "B"] gives "A, B".
        val type = dataTypes?.run {
            if (isEmpty()) {
                "NONE"
            } else {
                dataTypes.joinToString()
            }
        } ?: "ALL"

        return "Filter(transactionId=$transactionId, excludedFlags=${excludedFlags.size}," +
                " requestedFlags=${requestedFlags.size}, dataTypes=${type})"
    }
}
