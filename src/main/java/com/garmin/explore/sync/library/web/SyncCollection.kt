package com.garmin.explore.sync.library.web

import com.garmin.sync.parts.SyncCollectionPart
import java.util.UUID

/** A collection as the web sync sends and receives it: its objects and its metadata part. */
data class SyncCollection(
    val id: UUID,
    val objects: SyncCollectionPart.Items?,
    val metadata: SyncCollectionPart.NamedCollectionPart?,
)
