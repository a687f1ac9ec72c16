/*
 * Adapts the repository to the sync service's provider interface, so each get call reads the
 * currently stored serialization format instead of a cached value.
 */
package sync

import com.garmin.explore.sync.ExploreSyncService
import com.garmin.explore.sync.WebSyncSerializationFormat

/**
 * Delegate to get Serialization Format from Repository
 */
class SerializationFormatProvider(
    private val webSyncSerializationFormatRepository: WebSyncSerializationFormatRepository
) : ExploreSyncService.SerializationFormatProvider {
    override fun get(): WebSyncSerializationFormat {
        return webSyncSerializationFormatRepository.getFormat()
    }
}
