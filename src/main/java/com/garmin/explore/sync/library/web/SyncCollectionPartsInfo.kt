/*
 * Holds an optional id plus objects and metadata parts, both typed P.
 */
package com.garmin.explore.sync.library.web

data class SyncCollectionPartsInfo<P>(val id: Any?, val objects: P, val metadata: P)
