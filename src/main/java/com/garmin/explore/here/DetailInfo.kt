/*
 * Holds one nullable URL string. Equality and hashCode use only detail_url, so two instances with
 * a null URL are equal and both hash to 0.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonClass

/**
 * Information regarding details for a place.
 */
@JsonClass(generateAdapter = true)
class DetailInfo(
    /**
     * The url for more detailed information
     */
    val detail_url: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DetailInfo) return false

        if (detail_url != other.detail_url) return false

        return true
    }

    override fun hashCode(): Int {
        return detail_url?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "DetailInfo(detail_url=$detail_url)"
    }
}
