/*
 * Drives the activity's bottom navigation bar from navigation events and a combined stream of
 * device and message state. The input streams merge into PageState values, which apply writes to
 * the menu on the main thread as badge counts, Messages visibility and the page the Saved tab
 * opens. Taps go through selectTab, while the destination listener checks the matching tab.
 * onCreate must run first, and onDestroy undoes its listener, subscription and item listener.
 */
package ui.bottomnavigation

import androidx.lifecycle.LifecycleObserver
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ActivityMainBinding
import com.garmin.explore.database.inreach.messages.tables.MessageEntity
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import javax.inject.Provider

/**
 * Runs MainActivity's bottom navigation: a tab opens its graph, the tab of the shown destination
 * is checked, and the page state marks the tabs (devices syncing, unread messages, the Messages tab
 * only with a device, the Saved tab opening the saved page or the library). The binding and the
 * NavController are read at ON_CREATE, once the activity has set its content.
 */
class BottomNavigationViewManager(
    private val binding: Provider<ActivityMainBinding>,
    private val navController: Provider<NavController>,
    syncInProgress: Observable<Int>,
    unreadMessages: Observable<List<MessageEntity>>,
    delegatedDevices: Observable<Set<Any?>>,
    hasAnyDevices: Observable<Boolean>,
    hasDevicesWithActiveTrial: Observable<Boolean>,
): LifecycleObserver {
    enum class ContentPage(val graphId: Int) {
        SAVED(R.id.nav_graph_saved),
        LIBRARY(R.id.nav_graph_library),
    }

    data class PageState(
        val syncInProgress: Int,
        val unreadMessages: Int,
        val hasAnyDevices: Boolean,
        val contentPage: ContentPage,
    )

    /**
     * combineLatest emits only after every input has emitted once, then on each change of any
     * input, so no badges appear until all streams have a value.
     */
    private val pageStates: Observable<PageState> = Observable.combineLatest(
        syncInProgress,
        Observable.combineLatest(
            unreadMessages,
            delegatedDevices,
            BiFunction<List<MessageEntity>, Set<Any?>, Int>(UnreadMessagesCounter::invoke),
        ),
        hasAnyDevices,
        hasDevicesWithActiveTrial,
        Function4<Int, Int, Boolean, Boolean, PageState>(ConfigurationDisposable4::invoke),
    )

    private val destinationLabels = BehaviorRelay.create<String>()
    private val disposables = CompositeDisposable()
    /**
     * Starts at LIBRARY so the Saved tab has a graph before the first PageState arrives; apply
     * overwrites it.
     */
    private var contentPage = ContentPage.LIBRARY

    private val destinationListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        destination.label?.let { destinationLabels.accept(it.toString()) }
        // Keeps the bar in step with navigation not caused by a tap, such as back presses;
        // destinations outside the tab graphs leave the checked item as it was.
        tabOf(destination)?.let { binding.get().bottomNavigationView.menu.findItem(it)?.isChecked = true }
    }

    fun onCreate() {
        val view = binding.get().bottomNavigationView
        view.setOnItemSelectedListener { item -> selectTab(item.itemId) }
        navController.get().addOnDestinationChangedListener(destinationListener)
        // clear, unlike dispose, leaves the CompositeDisposable usable, so a later onCreate can
        // subscribe again.
        disposables.add(pageStates.observeOn(AndroidSchedulers.mainThread()).subscribe(::apply))
    }

    fun onDestroy() {
        disposables.clear()
        navController.get().removeOnDestinationChangedListener(destinationListener)
        binding.get().bottomNavigationView.setOnItemSelectedListener(null)
    }

    /** The label of each destination shown, the latest first. */
    fun currentDestination(): Observable<String> = destinationLabels

    fun isAtStartDestination(): Boolean {
        val controller = navController.get()
        return controller.currentDestination?.id == controller.graph.findStartDestination().id
    }

    private fun apply(state: PageState) {
        val view = binding.get().bottomNavigationView
        contentPage = state.contentPage
        view.menu.findItem(R.id.messages)?.isVisible = state.hasAnyDevices
        showCount(R.id.devices, state.syncInProgress)
        showCount(R.id.messages, state.unreadMessages)
    }

    private fun showCount(tab: Int, count: Int) {
        val view = binding.get().bottomNavigationView
        // Skips tabs missing from the menu, so no badge is created for an absent item.
        if (view.menu.findItem(tab) == null) return
        // A count of zero or below removes the badge; syncInProgress 2 shows 2, then 0 clears it.
        if (count > 0) view.getOrCreateBadge(tab).number = count else view.removeBadge(tab)
    }

    /** Opens the tab's graph, keeping one copy of it above the start destination. */
    private fun selectTab(tab: Int): Boolean {
        val graphId = graphOf(tab) ?: return false
        val controller = navController.get()
        // A tap on the tab whose graph already holds the shown destination navigates nowhere but
        // returns true so the item stays selected.
        if (controller.currentDestination?.hierarchy?.any { it.id == graphId } == true) return true
        val options = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setPopUpTo(controller.graph.findStartDestination().id, inclusive = false)
            .build()
        controller.navigate(graphId, null, options)
        return true
    }

    private fun graphOf(tab: Int): Int? = when (tab) {
        R.id.map -> R.id.nav_graph_map
        // Follows the last PageState: SAVED opens nav_graph_saved, LIBRARY opens
        // nav_graph_library.
        R.id.saved -> contentPage.graphId
        R.id.devices -> R.id.nav_graph_devices
        R.id.messages -> R.id.nav_graph_messages
        R.id.account -> R.id.nav_graph_account
        else -> null
    }

    /**
     * Walks from the destination up through its parent graphs and takes the first match, so a
     * screen nested in the library graph still checks Saved.
     */
    private fun tabOf(destination: NavDestination): Int? = destination.hierarchy.firstNotNullOfOrNull {
        when (it.id) {
            R.id.nav_graph_map -> R.id.map
            R.id.nav_graph_saved, R.id.nav_graph_library -> R.id.saved
            R.id.nav_graph_devices -> R.id.devices
            R.id.nav_graph_messages -> R.id.messages
            R.id.nav_graph_account -> R.id.account
            else -> null
        }
    }
}
