package com.garmin.explore.sync.library.web

/**
 * Every part is untyped and nullable, so readers must check before casting.
 */
data class SyncCollectionPartsInfo(val id: Any?, val objects: Any?, val metadata: Any?)
