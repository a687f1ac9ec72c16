/*
 * Runs ExploreCollectionDatabaseDelegate over proxy DAOs that log each call and answer from a map
 * keyed by method name, with AppSettings on the default shared preferences. Tests set answers,
 * call the delegate, then read the log to find the purge cutoffs or whether the active collection
 * was cleared.
 */
package sync.device

import androidx.preference.PreferenceManager
import app.device.UnitId
import app.library.entity.ActiveCollectionEntity
import app.library.entity.CollectionDao
import app.library.entity.CollectionEntity
import app.library.entity.ExploreSyncDao
import app.library.entity.PartHistory
import app.settings.AppSettings
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.activeline.database.ActiveLineSettingsDao
import com.garmin.explore.library.datastore.CollectionLineStore
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.collection.CollectionSortSettings

/**
 * The library database's side of a device sync: the start checks the unit's active collection,
 * and removed tags and delete records older than the expiration are purged.
 */
@RunWith(RobolectricTestRunner::class)
class ExploreCollectionDatabaseDelegateTest {
    /**
     * Every proxy call in order, as method name and argument list, over all four fake DAOs.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private val answers = mutableMapOf<String, (List<Any?>) -> Any?>()

    private inline fun <reified T> fake(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        val list = args?.toList() ?: emptyList()
        calls += method.name to list
        // Without an answer, a primitive boolean method gets false and any other method null,
        // since a proxy cannot return null for a primitive.
        answers[method.name]?.invoke(list) ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    } as T

    private val application = RuntimeEnvironment.getApplication()
    private val preferences = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(application))
    private val settings = AppSettings(application.resources, preferences, CollectionSortSettings(preferences))
    private val delegate = ExploreCollectionDatabaseDelegate(fake<ExploreSyncDao>(), fake<CollectionDao>(), fake<CollectionLineStore>(), settings, fake<ActiveLineSettingsDao>())
    private val unit = UnitId(7u)

    /**
     * The first argument of the latest call with that name, compared as epoch milliseconds with
     * the current time.
     */
    private fun cutoffOf(name: String) = calls.last { it.first == name }.second[0] as Long

    @Test
    fun expiredRemovalsArePurgedAfterThirtyDaysOrFiveMinutesWhenOverridden() = runBlocking {
        var purged = false
        // The Completable sets purged only when subscribed, so the checks show the purge from
        // getPairingEvents runs at subscription, not when it is built.
        answers["clearRemovedUpTo"] = { io.reactivex.rxjava3.core.Completable.fromAction { purged = true } }
        val purge = delegate.getPairingEvents()
        assertFalse(purged)
        purge.test().assertComplete()
        assertTrue(purged)
        val month = Date().time - cutoffOf("clearRemovedUpTo")
        // The cutoff must lie 30 days before now, with up to a minute of slack for the time
        // between the delegate's clock read and this one.
        assertTrue(month in TimeUnit.DAYS.toMillis(30)..TimeUnit.DAYS.toMillis(30) + 60_000)

        // With the override on, clearPairings uses a tag cutoff five minutes back, with the same
        // minute of slack.
        settings.setOverrideDeletesExpiration(true)
        delegate.clearPairings()
        val minutes = Date().time - cutoffOf("clearRemovedTagsSuspend")
        assertTrue(minutes in TimeUnit.MINUTES.toMillis(5)..TimeUnit.MINUTES.toMillis(5) + 60_000)
    }

    @Test
    fun aUnitWithoutActiveCollectionIsClearedAndFlaggedOnlyWhenThereIsAChoice() = runBlocking {
        answers["getCollectionsSuspend"] = { listOf(CollectionEntity(), CollectionEntity()) }
        // Two collections and no stored active one: the unit's active collection is cleared with
        // the unit as first argument, and true is returned.
        assertTrue(delegate.checkForActiveCollection(unit))
        assertEquals(listOf(unit), calls.single { it.first == "clearActiveCollection" }.second.take(1))

        answers["getCollectionsSuspend"] = { listOf(CollectionEntity()) }
        // With a single collection there is no choice, and false is returned.
        assertFalse(delegate.checkForActiveCollection(unit))

        // Clearing the log leaves only the calls of the third case.
        calls.clear()
        answers["getCollectionsSuspend"] = { listOf(CollectionEntity(), CollectionEntity()) }
        answers["loadActiveCollectionUuid"] = { ActiveCollectionEntity(unit, UUID.randomUUID(), PartHistory()) }
        // A stored active collection for the unit gives false and no clear, even with two
        // collections.
        assertFalse(delegate.checkForActiveCollection(unit))
        assertTrue(calls.none { it.first == "clearActiveCollection" })
    }
}
