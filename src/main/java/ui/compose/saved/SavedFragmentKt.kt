/*
 * Builds the Saved tab screen: a scaffold with a top bar and a vertically scrolling view whose
 * header holds an activities section, with the library below it. SavedTabContent reads activity
 * state from one view model and sends library sort and click events to the other, while every
 * navigation request leaves through onNavigate as NavDirections. SectionHeader lays out a title
 * and an optional action button in one row. The lazy list state is shared by the scroll view and
 * the scrub-tool flag, so scrolling drives that flag.
 */
package ui.compose.saved

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import composetheme.*
import ui.compose.saved.activities.Activities
import ui.compose.saved.activities.ActivitiesViewModel
import ui.compose.saved.library.Library
import ui.compose.saved.library.LibraryEvent
import ui.compose.saved.library.LibraryViewModel
import ui.compose.util.SectionTitle
import ui.compose.util.TextButtonWithIcon
import ui.compose.util.TopAppBar
import ui.compose.util.VerticalNestedScrollView

@OptIn(ExperimentalPagerApi::class)
@Composable
fun SavedTabContent(
    libraryViewModel: LibraryViewModel,
    activitiesViewModel: ActivitiesViewModel,
    onNavigate: (NavDirections) -> Unit,
    onVisibleActivitiesUUIDS: (List<String>) -> Unit,
) {
    // collectAsState recomposes this function on each new activities state, so the button flag
    // below is recomputed from the latest list.
    val activitiesState by activitiesViewModel.activitiesState.collectAsState()
    // With an empty activity list the header shows only its title, since nothing would be listed
    // under "view all".
    val shouldShowViewAllActivitiesButton = activitiesState.activities.isNotEmpty()
    Scaffold(
        topBar = {
            TopAppBar(title = stringResource(R.string.label_saved))
        }) { padding ->
        val pagerState = rememberPagerState()
        val coroutineScope = rememberCoroutineScope()
        // This same state object is given to the scroll view and read by the scrub-tool flag, so
        // both see one scroll position.
        val verticalScrollViewState = rememberLazyListState()
        // The scrub tool is shown once the list has scrolled past its first item
        val shouldShowScrubTool = derivedStateOf { verticalScrollViewState.firstVisibleItemIndex > 0 }
        VerticalNestedScrollView(
            modifier = Modifier.padding(padding),
            state = verticalScrollViewState,
            header = {
                Surface(modifier = Modifier.fillMaxWidth()) {
                    Column {
                        // Built as a composable lambda so SectionHeader decides whether and where
                        // to place it.
                        val viewAllActivitiesButton: @Composable () -> Unit = {
                            TextButtonWithIcon(
                                text = stringResource(R.string.label_view_all),
                                icon = null,
                                color = accentColor(),
                                onClick = {
                                    onNavigate(SavedFragmentDirections.toActivitiesFragment())
                                }
                            )
                        }
                        SectionHeader(
                            sectionTitle = stringResource(R.string.collection_tab_label_activities),
                            isButtonVisible = shouldShowViewAllActivitiesButton,
                            actionButtonContent = viewAllActivitiesButton
                        )
                        // Activities reports ids that are turned into strings both for the summary
                        // route argument and for the visible-ids callback.
                        Activities(
                            activitiesViewModel,
                            { uuid ->
                                onNavigate(SavedFragmentDirections.toActivitySummaryFragment(uuid.toString()))
                            },
                            { uuids -> onVisibleActivitiesUUIDS(uuids.map { it.toString() }) }
                        )
                    }
                }
            }) {
            // The library is the scrolling body under the header, and reading the flag's value
            // here makes it recompose when the scroll crosses the first item.
            Library(
                uiState = libraryViewModel.uiState.value,
                pagerState = pagerState,
                shouldShowScrubTool = shouldShowScrubTool.value,
                coroutineScope = coroutineScope,
                onSortOptionSelected = { sortPreference ->
                    libraryViewModel.onAction(LibraryEvent.LibrarySort(sortPreference))
                }, onClick = { libraryClick ->
                    libraryViewModel.onItemClick(libraryClick)
                })
        }
    }
}

/**
 * Row with a weighted title and an optional right-aligned action button, with either side able to
 * be hidden independently.
 */
@Composable
fun SectionHeader(
    modifier: Modifier = Modifier,
    sectionTitle: String,
    isButtonVisible: Boolean = true,
    isTitleVisible: Boolean = true,
    actionButtonContent: @Composable () -> Unit,
) {
    // Arrangement only matters when a child has no weight, and both children here are weighted
    // when visible.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.saved_tab_horizontal_margin)),
        horizontalArrangement = if (isTitleVisible) Arrangement.SpaceBetween else Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With the title hidden, Arrangement.End keeps the button at the row's right edge.
        if (isTitleVisible) {
            // Weights split the width 16:7 when both are shown, so the title gets about 70% and
            // the button box about 30%.
            SectionTitle(sectionTitle, sectionTitleTextStyle(), Modifier.weight(16.0f))
        }
        if (isButtonVisible) {
            // CenterEnd keeps a narrow button flush right inside its weighted box.
            Box(
                modifier = Modifier.weight(7.0f),
                contentAlignment = Alignment.CenterEnd
            ) {
                // Drawn only when isButtonVisible is true; otherwise the title's weight lets it
                // fill the whole row.
                actionButtonContent()
            }
        }
    }
}
