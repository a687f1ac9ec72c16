/*
 * Room row of the country_codes table; the default id of 0 lets Room assign the key on insert.
 */
package com.garmin.explore.cache.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "country_codes",
)
data class CountryCodeEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val countryCode: String,
) {
    companion object Defaults
}
