/*
 * Turns the stored record for one collection UUID into a display name each time the store emits
 * it: the formatter builds the text, then EmojiCompat processes it, and the result is returned as
 * an RxJava Observable.
 */
package ui.util

import app.coordinates.CollectionNameFormatter
import app.mapservices.safeProcess
import com.garmin.explore.library.datastore.CollectionLineStore
import androidx.emoji2.text.EmojiCompat
import io.reactivex.Flowable
import io.reactivex.Observable
import ui.collection.CollectionOrAllName
import java.util.UUID

class CollectionNameHelper(private val collectionDao: CollectionLineStore, private val collectionFormatter: CollectionNameFormatter) {

    fun getCollectionName(collectionUuid: UUID): Observable<String> {
        return Flowable.fromPublisher(collectionDao.observeCollection(collectionUuid)).map { collection ->
            val nameType = CollectionOrAllName.create(collection.uuid, collection.name)
            val formattedName = collectionFormatter.formatCollectionName(nameType)
            // EmojiCompat must be initialized before the first emission, or get() throws.
            EmojiCompat.get().safeProcess(formattedName).toString()
        }.toObservable()
    }
}
