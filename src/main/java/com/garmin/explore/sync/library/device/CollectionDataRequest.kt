/*
 * Asks for the chosen parts of the collection with the given UUID, starting at a page that
 * defaults to 0.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionPart
import java.util.UUID

data class CollectionDataRequest(val uuid: UUID,
                                 val parts: Set<CollectionPart>,
                                 val pageStart: Int = 0) {

}
