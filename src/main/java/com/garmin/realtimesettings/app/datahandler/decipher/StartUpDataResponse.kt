package com.garmin.realtimesettings.app.datahandler.decipher

/** The device's start-up data: how it communicates, the language part number of its strings and its icon sets. */
data class StartUpDataResponse(
    val communicateType: String,
    val appLocaleLanguagePartNumber: String,
    val iconSet: List<String>
)
