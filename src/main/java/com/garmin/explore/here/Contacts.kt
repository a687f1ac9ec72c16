package com.garmin.explore.here

import com.squareup.moshi.JsonClass

/**
 * Represents the contact information of a map item.
 */
@JsonClass(generateAdapter = true)
class Contacts(
    /**
     * The email address of the place.
     */
    val email: List<Email>?,
    /**
     * The fax number of the place.
     */
    val fax: List<Fax>?,
    /**
     * The mobile number of the place.
     */
    val mobile: List<Mobile>?,
    /**
     * The phone number of the place.
     */
    val phone: List<Phone>?,
    /**
     * The web site of the place.
     */
    val www: List<Www>?
) {
    /**
     * Compares the five lists by List equality, element by element; an empty list and null are not
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Contacts) return false

        if (email != other.email) return false
        if (fax != other.fax) return false
        if (mobile != other.mobile) return false
        if (phone != other.phone) return false
        if (www != other.www) return false

        return true
    }

    override fun hashCode(): Int {
        // Null lists hash as 0; each field is folded in with multiplier 31, so field order
        // matters.
        var result = email?.hashCode() ?: 0
        result = 31 * result + (fax?.hashCode() ?: 0)
        result = 31 * result + (mobile?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (www?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Contacts(email=$email, fax=$fax, mobile=$mobile, phone=$phone, www=$www)"
    }
}
