package com.garmin.explore.sync.library.device

import java.util.UUID

/**
 * pageStart is 0 unless the caller gives another value.
 */
data class CollectionDataRequest(val uuid: UUID,
                                 val parts: Set<LibraryObjectKind>,
                                 val pageStart: Int = 0) {

}
