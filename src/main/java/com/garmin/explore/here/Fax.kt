package com.garmin.explore.here

import com.squareup.moshi.JsonClass

/**
 * Represents one or more fax numbers.
 */
@JsonClass(generateAdapter = true)
class Fax(
    /**
     * Category of the fax number.
     */
    val categories: List<Category>?,
    /**
     * Optional label for the fax number.
     */
    val label: String?,
    /**
     * Fax number.
     */
    val value: String
) {
    /**
     * Same rules as Email: all three fields take part, and value is required, so it is hashed
     * without a null check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fax) return false

        if (categories != other.categories) return false
        if (label != other.label) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // Null categories or label hash as 0.
        var result = categories?.hashCode() ?: 0
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "Fax(categories=$categories, label=$label, value=$value)"
    }
}
