/*
 * Plain holder for one search result's title, section and location path.
 */
package com.garmin.androiddynamicsettings.app.features.search

data class SearchDataObject(
    var title: String,
    var section: String,
    var location: String,
)
