package com.garmin.explore.sync.library.web

/**
 * Each field is nullable Any; an absent part stays null.
 */
data class SyncContactPartsInfo(val id: Any?, val name: Any?, val inreach: Any?, val phone: Any?, val email: Any?)
