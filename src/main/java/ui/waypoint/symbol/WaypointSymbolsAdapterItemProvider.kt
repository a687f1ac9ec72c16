/*
 * Feeds the waypoint symbol screen. Each model emitted while the screen is resumed becomes a flat
 * list of category headings and symbol rows. That list is handed to the adapter and decides which
 * category buttons are shown: only those whose heading is present. The last submitted list is kept
 * in adapterItems, so a button tap can find its heading's position, smooth-scroll there and
 * collapse the app bar. Click listeners are wired once on create, while the model subscription
 * starts on resume and is dropped on pause, so no list updates are handled while paused.
 */
package ui.waypoint.symbol

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.WaypointSymbolActivityBinding
import com.garmin.explore.assets.Symbol
import app.display.ChainStep as SymbolLists
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import ui.setVisibleOrElse

class WaypointSymbolsAdapterItemProvider(
    private val adapter: WaypointSymbolAdapter,
    private val viewModel: WaypointSymbolListController,
    private val viewHolder: WaypointSymbolActivityBinding
) : LifecycleObserver {

    /**
     * Holds the single model subscription that start adds.
     */
    private val disposables = CompositeDisposable()

    /**
     * Last list given to the adapter; scrollToCategory searches it for heading positions, so it is
     * replaced in the same callback as submitList.
     */
    private var adapterItems: List<WaypointSymbolListItem> = emptyList()
    private var visibleCategories: Set<WaypointSymbolCategory> = emptySet()

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        // Each button is bound to a fixed category; tapping one whose category has no heading does
        // nothing, because scrollToCategory finds no position.
        viewHolder.categoryButtonRecent.setOnClickListener(::scrollToRecent)
        viewHolder.categoryButtonMarkers.setOnClickListener(::scrollToMarkers)
        viewHolder.categoryButtonOutdoors.setOnClickListener(::scrollToOutdoors)
        viewHolder.categoryButtonHunt.setOnClickListener(::scrollToHunt)
        viewHolder.categoryButtonMarine.setOnClickListener(::scrollToMarine)
        viewHolder.categoryButtonCivil.setOnClickListener(::scrollToCivil)
        viewHolder.categoryButtonTransportation.setOnClickListener(::scrollToTransportation)
        viewHolder.categoryButtonNavaids.setOnClickListener(::scrollToNavaids)
        viewHolder.categoryButtonSigns.setOnClickListener(::scrollToSigns)
        viewHolder.categoryButtonPoi.setOnClickListener(::scrollToPoi)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        val modelObservable =
            viewModel.modelRelay.subscribeOn(Schedulers.computation())
        val mappedObservable = modelObservable
            .map(::getAdapterListItems)
            .observeOn(AndroidSchedulers.mainThread())
        // The adapter and views are updated on the main thread after observeOn. An error is only
        // logged, and because it ends the stream, no further models arrive until the next resume
        // subscribes again.
        disposables.add(mappedObservable
            .subscribe(
                {
                    adapter.submitList(it)
                    adapterItems = it
                    visibleCategories =
                        adapterItems.filterIsInstance<WaypointSymbolListItem.Heading>()
                            .map { header -> header.category }
                            .toSet()

                    // Only categories that have symbols get a heading, so only their buttons are shown.
                    viewHolder.categoryButtonRecent.setVisibleOrElse(visibleCategories.contains(WaypointSymbolCategory.RECENT))
                    viewHolder.categoryButtonMarkers.setVisibleOrElse(visibleCategories.contains(WaypointSymbolCategory.MARKERS))
                    viewHolder.categoryButtonOutdoors.setVisibleOrElse(visibleCategories.contains(WaypointSymbolCategory.OUTDOORS))
                    viewHolder.categoryButtonHunt.setVisibleOrElse(visibleCategories.contains(WaypointSymbolCategory.HUNT))
                    viewHolder.categoryButtonMarine.setVisibleOrElse(visibleCategories.contains(WaypointSymbolCategory.MARINE))
                    viewHolder.categoryButtonCivil.setVisibleOrElse(visibleCategories.contains(WaypointSymbolCategory.CIVIL))
                    viewHolder.categoryButtonTransportation.setVisibleOrElse(visibleCategories.contains(WaypointSymbolCategory.TRANSPORTATION))
                    viewHolder.categoryButtonNavaids.setVisibleOrElse(visibleCategories.contains(WaypointSymbolCategory.NAVAIDS))
                    viewHolder.categoryButtonSigns.setVisibleOrElse(visibleCategories.contains(WaypointSymbolCategory.SIGNS))
                    viewHolder.categoryButtonPoi.setVisibleOrElse(visibleCategories.contains(WaypointSymbolCategory.POI))
                },
                { Timber.d(it) }
            ))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        // clear rather than dispose, so the same container still accepts the subscription added on
        // the next resume.
        disposables.clear()
    }

    private fun scrollToRecent(view: View) {
        scrollToCategory(viewHolder.list, WaypointSymbolCategory.RECENT)
    }

    private fun scrollToMarkers(view: View) {
        scrollToCategory(viewHolder.list, WaypointSymbolCategory.MARKERS)
    }

    private fun scrollToOutdoors(view: View) {
        scrollToCategory(viewHolder.list, WaypointSymbolCategory.OUTDOORS)
    }

    private fun scrollToHunt(view: View) {
        scrollToCategory(viewHolder.list, WaypointSymbolCategory.HUNT)
    }

    private fun scrollToMarine(view: View) {
        scrollToCategory(viewHolder.list, WaypointSymbolCategory.MARINE)
    }

    private fun scrollToCivil(view: View) {
        scrollToCategory(viewHolder.list, WaypointSymbolCategory.CIVIL)
    }

    private fun scrollToTransportation(view: View) {
        scrollToCategory(viewHolder.list, WaypointSymbolCategory.TRANSPORTATION)
    }

    private fun scrollToNavaids(view: View) {
        scrollToCategory(viewHolder.list, WaypointSymbolCategory.NAVAIDS)
    }

    private fun scrollToSigns(view: View) {
        scrollToCategory(viewHolder.list, WaypointSymbolCategory.SIGNS)
    }

    private fun scrollToPoi(view: View) {
        scrollToCategory(viewHolder.list, WaypointSymbolCategory.POI)
    }

    /**
     * Builds the list in the enum's declaration order: for each category, its heading followed by
     * its symbols, or nothing when the category has none. For example, if RECENT is empty and
     * MARKERS has three symbols, the list starts with Heading(MARKERS) at index 0, then three
     * Items, then the OUTDOORS heading at index 4.
     */
    private fun getAdapterListItems(model: WaypointSymbolListModel): List<WaypointSymbolListItem> {
        return WaypointSymbolCategory.values().flatMap { category ->
            val categoryHeader = WaypointSymbolListItem.Heading(category)
            val categorySymbols = model
                .symbolsForCategory(category)
                .map { WaypointSymbolListItem.Item(it) }
            if (categorySymbols.isNotEmpty()) {
                listOf(categoryHeader) + categorySymbols
            } else {
                // No symbols for this category, so we will not show a header either.
                emptyList()
            }
        }
    }

    private fun scrollToCategory(view: RecyclerView, category: WaypointSymbolCategory) {
        // Heading is a data class, so a fresh Heading(category) equals the one in the list and
        // indexOf finds it; -1 means the category was left out because it had no symbols.
        val position = adapterItems.indexOf(WaypointSymbolListItem.Heading(category))
        if (position >= 0) {
            // With no layout manager the scroll is skipped, but the app bar below is still
            // collapsed.
            view.layoutManager?.startSmoothScroll(TargetPositionScroller(position, viewHolder.list.context))

            // Fully collapse the list app bar after the user has selected a category, revealing more list content.
            viewHolder.appBar.setExpanded(false, true)
        }
    }

    /**
     * Smooth scroller that drives the list to a single adapter position; the init block sets
     * targetPosition at construction, before it is passed to startSmoothScroll.
     */
    class TargetPositionScroller(targetPosition: Int, context: Context) : LinearSmoothScroller(context) {
        init {
            this.targetPosition = targetPosition
        }

        override fun getVerticalSnapPreference(): Int {
            // Aligns the target's top with the list's top, so the chosen heading ends up first on
            // screen instead of merely being scrolled into view.
            return SNAP_TO_START
        }
    }

    companion object {

        @JvmStatic
        private fun WaypointSymbolListModel.symbolsForCategory(category: WaypointSymbolCategory): List<Symbol> {
            return when (category) {
                WaypointSymbolCategory.RECENT -> recentSymbols
                WaypointSymbolCategory.MARKERS -> SymbolLists.generalSymbols
                WaypointSymbolCategory.OUTDOORS -> SymbolLists.outdoorSymbols
                WaypointSymbolCategory.HUNT -> SymbolLists.huntingSymbols
                WaypointSymbolCategory.MARINE -> SymbolLists.marineSymbols
                WaypointSymbolCategory.CIVIL -> SymbolLists.landmarkSymbols
                WaypointSymbolCategory.TRANSPORTATION -> SymbolLists.roadSymbols
                WaypointSymbolCategory.NAVAIDS -> SymbolLists.buoySymbols
                WaypointSymbolCategory.SIGNS -> SymbolLists.facilitySymbols
                WaypointSymbolCategory.POI -> SymbolLists.foodEntertainmentSymbols
            }
        }
    }
}
