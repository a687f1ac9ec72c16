package app.library.entity

import com.garmin.explore.library.datastore.CollectionRule
import kotlinx.coroutines.flow.Flow
import java.util.UUID

/**
 * Collection access by UUID. Reads and writes suspend; observeCollection returns a flow.
 */
interface CollectionRulesDao {
    suspend fun getCollection(uuid: UUID): List<CollectionRule>

    suspend fun insertRecord(uuid: UUID?, rule: CollectionRule?)

    fun observeCollection(uuid: UUID): Flow<List<CollectionRule>>

    suspend fun updateCollectionTags(uuid: UUID, tags: Set<CollectionRule?>)
}
