/*
 * Computes the next MapDownloadViewState from the current state and a MapDownloadListResult,
 * returning a copy with only the affected fields changed. It relies on the MapDownloadViewModel
 * for the cached package list (setItems and itemsOf), the current map type, and the filtering or
 * list-item mapping that builds mapList and progressList. AvailablePackagesResult is the only
 * branch that calls setItems, so the other list-building branches work with whatever itemsOf holds
 * at that moment. Results that need no display change return the same state.
 */
package ui.map.download

import com.garmin.android.apps.explore.R
import app.mapdownload.FileSizes

internal class ResultToViewStateReducer(private val viewModel: MapDownloadViewModel) :
    (MapDownloadViewState, MapDownloadListResult) -> MapDownloadViewState {

    override fun invoke(state: MapDownloadViewState, result: MapDownloadListResult): MapDownloadViewState {
        return when (result) {
            is MapDownloadListResult.LoadResult -> {
                // Loading shows the spinner and marks initial loading finished; on the updates
                // page the select buttons are hidden and the list switches to UpdatesView,
                // otherwise listState is kept.
                state.copy(
                    title = if (result.updatePage) {
                        R.string.label_map_updates
                    } else {
                        R.string.navigationTitle_downloadMaps
                    },
                    showSelectButtons = !result.updatePage && !state.isForAutomaticDownload,
                    showLoadingProgress = true,
                    showNoMapsAvailable = false,
                    listState = if (result.updatePage) MapDownloadListState.UpdatesView else state.listState,
                    finishedInitialLoading = true
                )
            }
            is MapDownloadListResult.AvailablePackagesResult -> {
                // A null result (failed load) is cached as an empty list, so the filtering below
                // yields nothing and showNoMapsAvailable becomes true.
                viewModel.setItems(result.items.orEmpty())

                // The empty-list label tells a failed load from an empty result: null gives the
                // no-connection title, an empty list in UpdatesView gives no-updates, and any
                // other view gives unable-to-find.
                val labelRes = if (result.items == null) { // Loading failed
                    R.string.title_no_internet_connection
                } else {
                    if (state.listState == MapDownloadListState.UpdatesView) {
                        R.string.message_no_updates_available
                    } else {
                        R.string.label_unable_to_find_maps
                    }
                }

                // PackageView keeps the type the user picked, UpdatesView filters with no type,
                // and every other view asks the view model for its current type.
                val mapType = when (state.listState) {
                    MapDownloadListState.ExpandedTypeView -> viewModel.currentMapTypeOf()
                    MapDownloadListState.PackageView -> state.selectedType
                    MapDownloadListState.UpdatesView -> null
                    MapDownloadListState.ProgressView -> viewModel.currentMapTypeOf()
                    MapDownloadListState.SingleTypeView -> viewModel.currentMapTypeOf()
                }

                // Filters the freshly cached list from itemsOf rather than result.items, so a null
                // result is already an empty list here.
                val items = viewModel.filterItemsFor(
                    viewModel.itemsOf(),
                    state.listState,
                    mapType,
                    state.isForAutomaticDownload
                )

                // When downloads were flagged as in progress, the progress sheet opens (unless
                // this is an automatic download) and the flag is cleared, so later package lists
                // take the plain copy below.
                if (state.hasDownloadsInProgress) {
                    return state.copy(
                        showProgressSheet = !state.isForAutomaticDownload,
                        showLoadingProgress = false,
                        showNoMapsAvailable = items.isEmpty(),
                        noMapsLabel = labelRes,
                        selectedType = mapType,
                        mapList = items,
                        hasDownloadsInProgress = false
                    )
                }

                state.copy(
                    showLoadingProgress = false,
                    showNoMapsAvailable = items.isEmpty(),
                    noMapsLabel = labelRes,
                    selectedType = mapType,
                    mapList = items
                )
            }
            is MapDownloadListResult.ProgressPackagesResult -> {
                // With nothing downloading, the sheet is hidden and percent, label and list are
                // reset.
                if (result.items.isEmpty()) {
                    return state.copy(
                        progressPercent = 0,
                        progressLabel = "",
                        showProgressSheet = false,
                        progressList = emptyList()
                    )
                }
                val progressLabel = FileSizes.formatSizeRange(
                    viewModel.application, result.totalCompleted, result.totalSize
                )
                // Guards against division by zero; multiplying before dividing keeps integer
                // precision, e.g. 150 of 600 completed gives 150*100/600 = 25.
                val progressPercent = if (result.totalSize == 0L) {
                    0
                } else {
                    (result.totalCompleted * 100 / result.totalSize).toInt()
                }

                // Progress entries are mapped as ProgressView list items, separately from mapList.
                val items = viewModel.listItemsFor(
                    result.items,
                    MapDownloadListState.ProgressView
                )

                return state.copy(
                    progressPercent = progressPercent,
                    progressLabel = progressLabel,
                    showProgressSheet = !state.isForAutomaticDownload,
                    progressList = items
                )
            }
            is MapDownloadListResult.QueueDownloadPackagesResult -> {
                state
            }
            is MapDownloadListResult.SelectTypeResult -> {
                // Choosing a type drills into PackageView for that type; overrideBack stays true
                // there until DismissResult leaves the view.
                val newState = MapDownloadListState.PackageView
                state.copy(
                    showSelectButtons = false,
                    listState = newState,
                    selectedType = result.selectedType,
                    mapList = viewModel.filterItemsFor(
                        viewModel.itemsOf(),
                        newState,
                        result.selectedType,
                        state.isForAutomaticDownload
                    ),
                    overrideBack = true
                )
            }
            is MapDownloadListResult.ToggleListResult -> {
                // Switching list view refilters the cached items for the new state while keeping
                // the selected type.
                state.copy(
                    listState = result.newState,
                    mapList = viewModel.filterItemsFor(
                        viewModel.itemsOf(),
                        result.newState,
                        state.selectedType,
                        state.isForAutomaticDownload
                    )
                )
            }
            is MapDownloadListResult.ToggleProgressLayoutResult -> {
                // The sheet never expands during automatic download; overrideBack stays true while
                // the sheet is expanded or while in PackageView, so collapsing the sheet in
                // PackageView keeps it set.
                state.copy(
                    expandProgressSheet = result.isExpanded && !state.isForAutomaticDownload,
                    overrideBack = result.isExpanded || // We are expanded sheet
                        state.listState == MapDownloadListState.PackageView // We are on individual package listState
                )
            }
            is MapDownloadListResult.CancelDownloadPackagesResult -> {
                state
            }
            is MapDownloadListResult.DismissResult -> {
                // Dismiss undoes one level at a time: an expanded sheet collapses first,
                // PackageView returns to ExpandedTypeView only once the sheet is collapsed, and
                // any other case leaves the state unchanged.
                when {
                    state.expandProgressSheet -> {
                        return state.copy(
                            expandProgressSheet = false,
                            overrideBack = state.listState == MapDownloadListState.PackageView
                        )
                    }
                    state.listState == MapDownloadListState.PackageView -> {
                        val newState = MapDownloadListState.ExpandedTypeView
                        // Unlike the other branches that rebuild mapList, this one uses
                        // listItemsFor with no map type argument.
                        return state.copy(
                            showSelectButtons = !state.isForAutomaticDownload,
                            listState = newState,
                            selectedType = viewModel.currentMapTypeOf(),
                            mapList = viewModel.listItemsFor(
                                viewModel.itemsOf(),
                                newState,
                                isForAutomaticDownload = state.isForAutomaticDownload
                            ),
                            overrideBack = false
                        )
                    }
                    else -> state
                }
            }
            is MapDownloadListResult.SelectRegionResult,
            is MapDownloadListResult.BackPressedResult,
            is MapDownloadListResult.CloseResult -> {
                // No state handling necessary
                state
            }
            is MapDownloadListResult.RefreshResult -> {
                // Refresh forces automatic-download mode: select buttons, type button and progress
                // sheet are hidden, and the list is refiltered as ExpandedTypeView with true
                // passed as the automatic-download flag.
                val newState = MapDownloadListState.ExpandedTypeView
                val items = viewModel.filterItemsFor(
                    viewModel.itemsOf(),
                    newState,
                    state.selectedType,
                    true
                )

                return state.copy(
                    showSelectButtons = false,
                    showProgressSheet = false,
                    expandProgressSheet = false,
                    showSelectMapTypesButton = false,
                    listState = newState,
                    mapList = items,
                    isForAutomaticDownload = true
                )
            }
            // Matched by equality rather than is, so ConfirmResult is a single object.
            MapDownloadListResult.ConfirmResult -> {
                // No state handling necessary
                state
            }
        }
    }
}
