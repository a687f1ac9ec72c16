package ui.bottomnavigation

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.Navigator
import app.device.UnitId
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ActivityMainBinding
import com.garmin.explore.database.inreach.messages.tables.MessageEntity
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/**
 * MainActivity's tabs: a tab opens its graph of the app's nav_graph (Saved the library until a
 * trial is known), the start destination is known, unread messages of delegated devices don't
 * count, and the Messages tab shows only with a device.
 */
@RunWith(RobolectricTestRunner::class)
class BottomNavigationViewManagerTest {

    /** Takes the fragment destinations of the graph without creating fragments. */
    @Navigator.Name("fragment")
    class FragmentDestinations : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
    }

    /** The layout's nav host needs an activity; its destinations are left empty. */
    private val context = Robolectric.buildActivity(AppCompatActivity::class.java).apply {
        get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == NavHostFragment::class.java.name) super.instantiate(classLoader, className) else Fragment()
        }
    }.create().get()
    private val binding = ActivityMainBinding.inflate(context.layoutInflater)
    private val navController = NavController(context).apply {
        navigatorProvider.addNavigator(FragmentDestinations())
        navigatorProvider.addNavigator("dialog", FragmentDestinations())
        setGraph(R.navigation.nav_graph)
    }
    private val tabs = binding.bottomNavigationView
    private val messages = BehaviorSubject.createDefault(emptyList<MessageEntity>())
    private val hasAnyDevices = BehaviorSubject.createDefault(false)

    private val manager = BottomNavigationViewManager(
        { binding }, { navController }, Observable.just(0), messages,
        Observable.just(setOf<Any?>(UnitId(2u))), hasAnyDevices, Observable.just(false),
    ).apply { onCreate() }

    private fun message(device: UInt) = MessageEntity(
        UUID.randomUUID(), UnitId(device), UUID.randomUUID(), 0, Date(), null, null, null, 0, "",
        null, null, null, null, null, null, false, null, null,
    )

    @Test
    fun tabsOpenTheirGraphsAndMarkUnreadMessages() {
        assertEquals(R.id.map, navController.currentDestination?.id)
        assertTrue(manager.isAtStartDestination())

        // Before the first page state the Saved tab opens the library: no trial is known yet.
        tabs.selectedItemId = R.id.saved
        assertTrue(navController.currentDestination!!.hierarchy.any { it.id == R.id.nav_graph_library })

        tabs.selectedItemId = R.id.devices
        assertEquals(R.id.devices, navController.currentDestination?.id)
        assertFalse(manager.isAtStartDestination())

        messages.onNext(listOf(message(1u), message(1u), message(2u)))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(tabs.menu.findItem(R.id.messages).isVisible)
        assertEquals(2, tabs.getBadge(R.id.messages)?.number)

        hasAnyDevices.onNext(true)
        messages.onNext(listOf(message(2u)))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tabs.menu.findItem(R.id.messages).isVisible)
        assertNull(tabs.getBadge(R.id.messages))
    }
}
