/*
 * Swaps in App as the application so that its injector gives CollectionFiltersFragment a
 * repository over a fake SyncControl and a line store that fails on any call. The test adds the
 * fragment to a plain AppCompatActivity and waits until both "Trip" rows are laid out. It checks
 * their order, taps the second row, and then reads the calls the fake recorded. App's synced list
 * is the state shared between the fake and the test.
 */
package ui.map.mapsettings.collectionfilters

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.coordinates.CollectionNameFormatter
import app.library.entity.MapCollectionVisibility
import app.library.entity.SyncControl
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.CollectionLineStore
import dagger.android.AndroidInjector
import hf.InjectingApplication
import io.reactivex.Flowable
import java.lang.reflect.Proxy
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The collection filters page lists the collections in natural order; tapping a shown one hides it through the sync control. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CollectionFiltersFragmentTest.App::class, qualifiers = "h2000dp")
class CollectionFiltersFragmentTest {

    class App : InjectingApplication() {
        /**
         * Trip 10 is visible and Trip 2 is not; the tap below is aimed at the visible one.
         */
        val trip10 = MapCollectionVisibility(UUID.randomUUID(), "Trip 10", true)
        val trip2 = MapCollectionVisibility(UUID.randomUUID(), "Trip 2", false)
        /**
         * Records each setSynced call in order, so the test can assert the exact sequence.
         */
        val synced = mutableListOf<Pair<UUID, Boolean>>()
        private val syncControl = object : SyncControl {
            override fun startSync() = Unit
            override fun stopSync() = Unit
            // Both sources list Trip 10 before Trip 2, so a page showing Trip 2 first has sorted
            // by number, not kept the source order or compared plain text.
            override suspend fun syncNow() = listOf(trip10, trip2)
            override fun setSynced(uuid: UUID, synced: Boolean) { this@App.synced += uuid to synced }
            override fun observeSync(): Flowable<List<MapCollectionVisibility>> = Flowable.just(listOf(trip10, trip2))
        }

        /**
         * Only CollectionFiltersFragment is injected; any other target gets nothing.
         */
        override fun androidInjector() = AndroidInjector<Any> { target ->
            if (target is CollectionFiltersFragment) {
                // Any call on the line store throws, so the test fails if the filters page reaches
                // it.
                val store = Proxy.newProxyInstance(classLoader, arrayOf(CollectionLineStore::class.java)) { _, method, _ ->
                    throw AssertionError("CollectionLineStore.${method.name} is not on this path")
                } as CollectionLineStore
                // The same fake serves as the repository's hide source and as the fragment's own
                // injected control, so a setSynced from either path lands in synced.
                CollectionFiltersFragmentInjector.injectRepository(target,
                    CollectionFilterRepository(resources, store, syncControl, RxSharedPreferences.create(getSharedPreferences("maps", 0))))
                CollectionFiltersFragmentInjector.injectEventBus(target, CollectionNameFormatter(resources))
                CollectionFiltersFragmentInjector.injectPreferences(target, syncControl)
            }
        }
    }

    private val app = RuntimeEnvironment.getApplication() as App

    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun collectionsAreListedInNaturalOrderAndTappingAShownOneHidesIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CollectionFiltersFragment.create()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.settingsList)
        fun collectionRows() = (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<TextView>(R.id.mapSettingSwitchText)?.text?.startsWith("Trip") == true }
        idleUntil { collectionRows().size == 2 }

        assertEquals(listOf("Trip 2", "Trip 10"), collectionRows().map { it.findViewById<TextView>(R.id.mapSettingSwitchText).text.toString() })
        // Index 1 is "Trip 10", the visible collection, as the assertion above proved.
        collectionRows()[1].performClick()
        idleUntil { app.synced.isNotEmpty() }

        // Exactly one call, which hides Trip 10.
        assertEquals(listOf(app.trip10.uuid to false), app.synced)
    }
}
