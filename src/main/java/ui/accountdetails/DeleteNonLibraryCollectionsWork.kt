/*
 * Suspend action that passes the UUIDs of the given collections, in list order, together with the
 * transaction id to the collection repository's deleteDeletes.
 */
package ui.accountdetails

import app.library.entity.CollectionEntity

internal class DeleteNonLibraryCollectionsWork(
    private val fragment: DeveloperSettingsFragment,
    private val userCollections: List<CollectionEntity>,
    private val transactionId: Long
) : suspend () -> Unit {

    override suspend fun invoke() {
        fragment.collectionRepository.deleteDeletes(userCollections.map { it.uuid }, transactionId)
    }
}
