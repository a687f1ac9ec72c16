package app.library.entity

import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date
import java.util.Optional
import java.util.UUID

/**
 * An omitted date is the current time and an omitted isActivity is false.
 */
interface CollectionWriteDao {
    fun addCollection(name: String, date: Date = Date(), isActivity: Boolean = false): Single<Optional<CollectionEntity>>

    fun updateName(uuid: UUID, name: String, date: Date = Date()): Completable

    suspend fun addCollectionSuspendable(name: String, date: Date = Date(), isActivity: Boolean = false): CollectionEntity?
}
