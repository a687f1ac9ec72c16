package com.garmin.explore.here

import com.squareup.moshi.JsonClass

import model.AutoEquals

/**
 * A model representing the result of a place lookup.
 */
@JsonClass(generateAdapter = true)
class HereLookupModel(
    /**
     * The place's address.
     *
     * This member is @Nullable.
     */
    val address: Address?,
    /**
     * A list of categories assigned to the place.
     * See the [Category] description for more information.
     *
     * This member is @Nullable.
     */
    val categories: List<Category>?,
    /**
     * Contact information for the place.
     *
     * This member is @Nullable.
     */
    val contacts: List<Contacts>?,
    /**
     * The map item identifier.
     */
    val id: String,
    /**
     * The position of the map item described as Geo coordinates: Latitude, Longitude.
     *
     * This member is @Nullable.
     */
    val position: Position?,
    /**
     * Labels the type of result being described.
     *
     * This member is @Nullable.
     */
    val resultType: String?,
    /**
     * The map item's title.
     */
    val title: String
) : AutoEquals() {
    /**
     * Field-by-field comparison of all seven properties; id and title are non-null, and the rest
     * may be null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HereLookupModel) return false

        if (address != other.address) return false
        if (categories != other.categories) return false
        if (contacts != other.contacts) return false
        if (id != other.id) return false
        if (position != other.position) return false
        if (resultType != other.resultType) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        // Each property is folded in with multiplier 31; nullable ones contribute 0 when null,
        // while id and title hash directly.
        var result = address?.hashCode() ?: 0
        result = 31 * result + (categories?.hashCode() ?: 0)
        result = 31 * result + (contacts?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + (resultType?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        // Lists every field, including contact data, so logging an instance prints it in full.
        return "HereLookupModel(address=$address, categories=$categories, contacts=$contacts, id=$id, position=" +
            "$position, resultType=$resultType, title=$title)"
    }
}
