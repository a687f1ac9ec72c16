/*
 * Holds an email value with an optional label and an optional list of Category entries; value is
 * the only non-null field. equals compares all three fields, and hashCode combines them with the
 * multiplier 31, so the order and contents of the list count in both.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonClass

/**
 * Represents one or more email addresses.
 */
@JsonClass(generateAdapter = true)
class Email(
    /**
     * Category of the email address.
     */
    val categories: List<Category>?,
    /**
     * Optional label for the email address.
     */
    val label: String?,
    /**
     * Email address.
     */
    val value: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Email) return false

        if (categories != other.categories) return false
        if (label != other.label) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = categories?.hashCode() ?: 0
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "Email(categories=$categories, label=$label, value=$value)"
    }
}
