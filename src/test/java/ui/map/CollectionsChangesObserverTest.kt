/*
 * Checks that CollectionsChangesObserver, once resumed, turns a collection database change into
 * dirty marks on map snapshots. The change adds one line and updates one collection. The store
 * proxy reports that the line is tagged in a separate collection, and the snapshot proxy records
 * the two arguments of each markAsDirty call.
 */
package ui.map

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.garmin.explore.library.database.CollectionDatabaseChange
import com.garmin.explore.library.database.SessionStoreProvider
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import app.library.entity.PartHistory
import com.synenex.map_snapshots_database.MapSnapshotCollectionDao
import io.reactivex.Observable
import java.lang.reflect.Proxy
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CollectionsChangesObserverTest {
    /**
     * Builds an interface proxy that passes each call's method name and arguments to answer,
     * turning null args into an empty array.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answer(m.name, args ?: emptyArray())
        } as T

    @Test
    fun changedItemsMarkTheSnapshotsOfTheirCollectionsDirty() {
        val line = UUID.randomUUID()
        val lineCollection = UUID.randomUUID()
        val changedCollection = UUID.randomUUID()
        val change = CollectionDatabaseChange(
            lines = CollectionDatabaseChange.Uuid(added = setOf(line)),
            collections = CollectionDatabaseChange.Uuid(updated = setOf(changedCollection))
        )
        // Only getTagsForObjectSuspend for the added line returns a tag, placing that line in
        // lineCollection; every other call gets an empty list.
        val store = proxy<CollectionLineStore> { name, args ->
            if (name == "getTagsForObjectSuspend" && args[0] == line) {
                listOf(TagEntity(lineCollection, line, TagInfo(PartHistory(), false, CollectionObjectReference.Type.TRACK)))
            } else emptyList<TagEntity>()
        }
        val dirty = mutableListOf<Pair<Any?, Any?>>()
        val snapshots = proxy<MapSnapshotCollectionDao> { name, args ->
            if (name == "markAsDirty") dirty += args[0] to args[1]
            Unit
        }
        val changes = object : SessionStoreProvider {
            override val sessionStore: Observable<CollectionDatabaseChange> = Observable.just(change)
        }

        // Resuming with a proxy owner subscribes to the change stream; idling the main looper then
        // lets the posted work run.
        CollectionsChangesObserver(changes, snapshots, store).onResume(proxy<LifecycleOwner> { _, _ -> null })
        shadowOf(Looper.getMainLooper()).idle()

        // The line's collection is marked first, then the updated collection, each with true as
        // the second argument.
        assertEquals(listOf(lineCollection to true, changedCollection to true), dirty)
    }
}
