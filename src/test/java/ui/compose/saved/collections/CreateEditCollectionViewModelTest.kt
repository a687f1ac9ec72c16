/*
 * Tests CreateEditCollectionViewModel on its own, built from in-memory fakes instead of a
 * database. proxy makes interface instances that answer by method name, and unused allocates
 * classes without running a constructor. The Room DAO fake keeps inserted collections in stored,
 * and the line store fake appends written tags to tags. One test creates a collection and checks
 * what reached both lists. The other walks the content state stack, idling the main looper after
 * each step.
 */
package ui.compose.saved.collections

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.library.entity.CollectionEntity
import app.library.entity.ImportExportRepository
import app.library.entity.TransactionDao
import app.settings.AppSettings
import ui.collection.CollectionSortSettings
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.analytics.AnalyticsTracker
import com.garmin.explore.library.database.CollectionDatabaseChangeRelayWrapper
import com.garmin.explore.library.database.dao.CollectionUpdateDaoImpl
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.TagEntity
import com.jakewharton.rxrelay2.PublishRelay
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sun.misc.Unsafe
import ui.collection.CollectionUtils
import ui.collection.collectionitems.ItemType
import ui.compose.saved.library.LibraryItemModel
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import android.os.Looper
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreateEditCollectionViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val stored = mutableListOf<CollectionEntity>()
    private val tags = mutableListOf<TagEntity>()

    /**
     * Every call is routed to answer with the method name; a call without arguments gets an empty
     * array instead of null.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    // Dependencies that creating a collection never reaches.
    private inline fun <reified T> unused(): T {
        // allocateInstance skips every constructor, so the instance's fields keep their default
        // null and zero values.
        val field = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }
        return (field.get(null) as Unsafe).allocateInstance(T::class.java) as T
    }

    private fun viewModel(): CreateEditCollectionViewModel {
        // Every TransactionDao method answers 7L, which serves as the transaction id.
        val transactions = proxy<TransactionDao> { _, _ -> 7L }
        val roomDao = object : CollectionUpdateDaoImpl.CollectionRoomDao {
            override fun updateCollection(uuid: UUID, name: String?, partDate: Date?, newTransactionId: Long): Int = error("not used")
            // Insert appends and returns the new size as the row id, and getCollection maps it
            // back. For example, the first insert returns 1, which is read back as stored[0].
            override fun insertCollection(entity: CollectionEntity?): Long { stored += entity!!; return stored.size.toLong() }
            override fun getCollection(id: Long) = stored.getOrNull(id.toInt() - 1)
        }
        val db = object : ImportExportRepository {
            // Both run their block directly, with no transaction around it.
            override suspend fun <T> importDataset(onProgress: suspend () -> T): T = onProgress()
            override fun <T> exportDataset(params: () -> T): T = params()
        }
        // Exists only so the change relay wrapper has a database; its open helper is never
        // created.
        val database = object : RoomDatabase() {
            override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper = error("not used")
            override fun createInvalidationTracker() = InvalidationTracker(this)
            override fun clearAllTables() = Unit
            override fun inTransaction() = false
        }
        // Records the tag list passed to insertTagsSuspend and answers null to every other call.
        val lineStore = proxy<CollectionLineStore> { name, args ->
            @Suppress("UNCHECKED_CAST")
            if (name == "insertTagsSuspend") tags += args[0] as List<TagEntity>
            null
        }
        // One preferences file backs both the app settings and the collection sort settings.
        val preferences = RxSharedPreferences.create(context.getSharedPreferences("collections", 0))
        return CreateEditCollectionViewModel(
            CollectionUpdateDaoImpl(roomDao, transactions, db, CollectionDatabaseChangeRelayWrapper(PublishRelay.create(), database)),
            unused(), proxy<AnalyticsTracker> { _, _ -> null }, CollectionUtils(transactions, lineStore),
            unused(), unused(), context.resources,
            AppSettings(context.resources, preferences, CollectionSortSettings(preferences)), unused()
        )
    }

    @Test
    fun createdCollectionIsStoredWithItsNameAndItems() = runBlocking {
        val model = viewModel()
        val waypoint = LibraryItemModel(UUID(0, 1), "w", Date(0), "", 0.0, "", ItemType.WAYPOINT,
            centerPoint = ParcelableGeoPoint2d(45.0, 7.0, GeoCoordinateSystem.WGS84))
        model.setNewCollectionName("Trip")
        // The item list is set straight on the state holder, as the add items page would leave it.
        model.newCollectionStateHolder.value = model.newCollectionStateHolder.value.copy(itemList = listOf(waypoint))

        // The assertions follow at once, so the collection and its tags must already be written
        // when this returns.
        val uuid = model.createCollection(emptyMap(), emptyList())

        assertEquals(listOf("Trip"), stored.map { it.name })
        assertEquals(stored.single().uuid, uuid)
        // One tag links the new collection's uuid to the waypoint's uuid.
        assertEquals(listOf(uuid to UUID(0, 1)), tags.map { it.collection to it.taggedItem })
    }

    @Test
    fun contentStatesStackAndPopBackToTheFirst() {
        val model = viewModel()
        // Idles the main looper after each change, so work the model posts there lands before the
        // next step.
        fun show(state: CreateEditContentState) {
            model.updateContentState(state)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Starting a create action leaves CreateEditCollection as the first state, as the stack
        // check below shows.
        model.startAction(ActionType.CreateNewCollection, null)
        shadowOf(Looper.getMainLooper()).idle()
        show(CreateEditContentState.AddItems)
        show(CreateEditContentState.CollectionList)
        // Returning to a state already on the stack drops the states above it.
        show(CreateEditContentState.AddItems)
        // CollectionList, pushed after AddItems, was dropped when AddItems was shown again.
        assertEquals(listOf(CreateEditContentState.CreateEditCollection, CreateEditContentState.AddItems), model.getContentStateStack())

        // Popping succeeds while a state sits below the top; once only the first remains, it
        // answers false.
        assertTrue(model.popContentState())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CreateEditContentState.CreateEditCollection, model.contentStateFlow.value)
        assertFalse(model.popContentState())
    }
}
