/*
 * Shows a list of activities on a Compose screen hosted by a fragment. The fragment builds the
 * Compose tree and routes its callbacks to navigation and to the inherited snapshot deletion. The
 * composable reads the list and sort option from ActivitiesViewModel, and the selected type from
 * ActivityTypeFilterViewModel, which is shared at activity scope. It filters the list by that type
 * and derives the title, icon and background tint from it. Requests to open the filter pass from
 * the composable to the fragment through a one-shot state flow, and the fragment pops itself once
 * the item count reaches zero.
 */
package ui.compose.saved.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import com.garmin.android.apps.explore.R
import com.google.android.material.composethemeadapter.MdcTheme
import com.synenex.map_snapshots_database.SnapshotType
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import ui.compose.saved.activities.ActivityTypeSelection.ConcreteActivityType
import ui.compose.saved.activities.ActivityTypeSelection.NoActivityType
import ui.compose.util.ColorInterpolator
import ui.compose.util.LazyColumnWithScrubTool
import ui.compose.util.NavigationIconBackButton
import ui.compose.util.SavedTabHelper
import ui.compose.util.SortButton
import ui.compose.util.SortPreference
import ui.compose.util.TopAppBar
import ui.createNavigationHelper
import ui.map.MapSnapshotFragment
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.stringformat.DateFormatter
import util.SingleUseValue

/**
 * Hosts the activities list. It uses the main map configuration and inherits deleteSnapshots,
 * which the visible-item callback calls.
 */
class ActivitiesFragment : MapSnapshotFragment(), MapViewConfigurationProvider {

    /**
     * This must be assigned before activitiesViewModel is first read, because its factoryProducer
     * lambda runs lazily on that first access. An unset value throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ActivitiesViewModelFactory

    /**
     * Like viewModelFactory, this must be set before activityTypeFilterViewModel is first
     * accessed.
     */
    lateinit var filterProvider: ActivityTypeFilterViewModelFactory

    lateinit var dateFormatter: DateFormatter

    lateinit var savedTabHelper: SavedTabHelper

    /**
     * Fragment-scoped view model, created through the factory for SourceType.Activities.
     */
    private val activitiesViewModel by viewModels<ActivitiesViewModel>(
        factoryProducer = {viewModelFactory.createFactory(SourceType.Activities)},
    )

    /**
     * Scoped to the hosting activity, so every fragment in that activity that asks for this type
     * gets the same instance and selected type.
     */
    private val activityTypeFilterViewModel by activityViewModels<ActivityTypeFilterViewModel>(
        factoryProducer = {filterProvider.createFactory()}
    )

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.MainMap

    // One-shot request to open the activity type filter
    private val openFilterEvent = MutableStateFlow<SingleUseValue<Unit>?>(null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The navigation lambdas look up the controller from this ComposeView each time they run,
        // not once at creation.
        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    // Visible UUIDs are converted to strings and passed to deleteSnapshots with
                    // the ACTIVITY snapshot type.
                    ActivitiesFragmentContent(
                        activitiesViewModel = activitiesViewModel,
                        activityTypeFilterViewModel = activityTypeFilterViewModel,
                        navigateUp = {Navigation.findNavController(this@apply).navigateUp()},
                        onShowActivityFilter = {
                            openFilterEvent.value = SingleUseValue(Unit)
                        },
                        onNavigate = { Navigation.findNavController(this@apply).navigate(it) },
                        onVisibleActivitiesUUIDS = { uuids -> deleteSnapshots(uuids.map { it.toString() }, SnapshotType.ACTIVITY) }
                    )
                }
            }
        }
    }


    /**
     * Both collectors run only while the view lifecycle is at least started and are tied to the
     * view, not to the fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // take() is applied to each emitted wrapper, and filterNotNull drops both the initial
            // null and any null result of take(). Only a non-null result navigates to the filter
            // screen.
            openFilterEvent.map { it?.take() }.filterNotNull().collect {
                createNavigationHelper().navigateById(R.id.action_activitiesFragment_to_activities_filter_fragment)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // distinctUntilChanged stops a repeated equal count from triggering the check again.
            // When the count becomes 0, the screen pops itself off the back stack.
            activitiesViewModel.itemCountFlow.distinctUntilChanged().collect { count ->
                if (count == 0) {
                    createNavigationHelper().popBackStack()
                }
            }
        }
    }

}

/**
 * Renders the top bar (type selector, sort button, back button) and the list. It reports
 * navigation, filter requests and visible item UUIDs through its callbacks.
 */
@Suppress("DEPRECATION", "LongMethod")
@Composable
fun ActivitiesFragmentContent(
    activitiesViewModel: ActivitiesViewModel,
    activityTypeFilterViewModel: ActivityTypeFilterViewModel,
    navigateUp: () -> Unit = {},
    onShowActivityFilter: () -> Unit = {},
    onNavigate: (NavDirections) -> Unit,
    onVisibleActivitiesUUIDS: (List<UUID>) -> Unit
) {
    val uiState by activitiesViewModel.activitiesState.collectAsState()
    // Shows NoActivityType until the filter view model first emits a value.
    val selectedActivityType: ActivityTypeSelection by activityTypeFilterViewModel.observeSelectedType()
        .collectAsState(NoActivityType)

    // Null when no type is selected. Otherwise it is a pair of icon id and tint. A type without
    // iconTint falls back to text_color_disabled, and a missing iconId becomes 0.
    val iconWithTint = when (selectedActivityType) {
        NoActivityType -> null
        is ConcreteActivityType -> {
            val tintColor: Color? =
                (selectedActivityType as? ConcreteActivityType)?.iconTint?.let { colorResource(it) }
            val color = tintColor ?: colorResource(R.color.text_color_disabled)
            ((selectedActivityType as? ConcreteActivityType)?.iconId ?: 0) to color
        }
    }


    // Filtering compares activityTypeName with the selected type's name, and a null name counts as
    // an empty string. For example, with five activities of which two have the selected type name,
    // only those two are listed.
    val activities: List<ActivityItemModel> =
        when (val type = selectedActivityType) {
            is NoActivityType -> uiState.activities
            is ConcreteActivityType -> {
                (type.name ?: "").let { activityTypeName ->
                    if (uiState.activities.any { activity -> activity.activityTypeName == activityTypeName }) {
                        uiState.activities.filter { activity -> activity.activityTypeName == activityTypeName }
                    } else {
                        // No activity matches the selected type, so fall back to all activities
                        activityTypeFilterViewModel.setSelectedActivityType(NoActivityType)
                        // Returns the full list at once, so this composition still shows every
                        // activity while the selection is reset.
                        uiState.activities
                    }
                }
            }
        }

    // If the option has an argument resource, that string is formatted into labelRes. Otherwise
    // labelRes is used as is.
    val sortOptionText = uiState.sortOption.labelArgumentRes?.let {
        stringResource(uiState.sortOption.labelRes, stringResource(it))
    } ?: stringResource(uiState.sortOption.labelRes)

    // A concrete type with a null name gives an empty title.
    val activityPageTitle = when (val type = selectedActivityType) {
        NoActivityType -> stringResource(R.string.title_all_activities)
        is ConcreteActivityType -> type.name ?: ""
    }

    Scaffold(
        topBar = {
            TopAppBar(title = {
                Row(
                    Modifier
                        .clickable { onShowActivityFilter() }
                ) {
                    // Drawn only for a concrete type. Outlined types use Color.Unspecified, which
                    // leaves the painter's own colors instead of tinting.
                    iconWithTint?.let { (iconId, tint) ->
                        androidx.compose.material.Icon(
                            painter = painterResource(iconId),
                            contentDescription = "Activity Type Icon",
                            modifier = Modifier
                                .padding(end = dimensionResource(R.dimen.very_small_margin))
                                .align(Alignment.CenterVertically),
                            tint = when (val type = selectedActivityType) {
                                NoActivityType -> tint
                                is ConcreteActivityType -> if (type.outlined) Color.Unspecified else tint
                            }
                        )
                    }
                    // weight with fill = false lets the title shrink and ellipsize on one line, so
                    // the trailing arrow icon keeps its space.
                    Text(
                        text = activityPageTitle,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .weight(1f, fill = false),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    androidx.compose.material.Icon(
                        painter = painterResource(R.drawable.ic_baseline_keyboard_arrow_down_24),
                        contentDescription = "Drop Down Icon",
                        modifier = Modifier
                            .wrapContentSize()
                            .align(Alignment.CenterVertically),
                        tint = colorResource(R.color.text_color_disabled)
                    )
                }
            }, {
                // The second TopAppBar slot holds the sort control.
                SortButton(
                    icon = painterResource(R.drawable.ic_filter),
                    sortOptionText = sortOptionText,
                    currentOption = uiState.sortOption,
                    sortOptions = SortPreference.getSortOptions(),
                    modifier = Modifier.padding(end = dimensionResource(R.dimen.medium_normal_margin))
                ) {
                    // The chosen sort option is passed to the view model.
                    activitiesViewModel.setSortPreference(it)
                }
            }, navigationIcon = { NavigationIconBackButton(onClick = navigateUp) })
        }
    ) { padding ->
        val tint = iconWithTint?.second
        // The background gradient, from the type's tint down to the theme background, is applied
        // only when a concrete type is selected.
        val paddingModifier = if (tint == null) {
            Modifier
                .padding(paddingValues = padding)
                .fillMaxHeight()
        } else {
            Modifier
                .padding(paddingValues = padding)
                .fillMaxHeight()
                .background(
                    Brush.verticalGradient(
                        ColorInterpolator.createGradient(tint, MaterialTheme.colors.background)
                    )
                )
        }

        val listState = rememberLazyListState()

        // derivedStateOf recomputes only when the visible item info changes. remember keeps the
        // same derived state across recompositions.
        val visibleIndices by remember {
            derivedStateOf { listState.layoutInfo.visibleItemsInfo.map { activityItem -> activityItem.index } }
        }

        // This runs on every recomposition of this block. Indices past the end of the filtered
        // list are skipped by getOrNull. For example, if visible indices 0..4 are reported while
        // the list holds 3 items, only 3 UUIDs are sent.
        onVisibleActivitiesUUIDS(
            visibleIndices.mapNotNull { visibleItem ->
                activities.getOrNull(visibleItem)?.uuid
            }
        )

        LazyColumnWithScrubTool(
            modifier = paddingModifier,
            state = listState,
            contentPadding = PaddingValues(
                horizontal = dimensionResource(R.dimen.saved_tab_horizontal_margin),
                vertical = dimensionResource(R.dimen.medium_normal_margin)
            ),
            verticalArrangement = Arrangement.spacedBy(
                dimensionResource(R.dimen.saved_tab_activities_spacing)
            ),
            icon = painterResource(R.drawable.ic_scrub_tool)
        ) {
            // Tapping an item navigates to its summary, passing the UUID as a string.
            items(activities) { activity ->
                ActivityItem(
                    itemModel = activity,
                    modifier = Modifier
                        .fillParentMaxWidth()
                        .height(dimensionResource(R.dimen.activities_section_height)),
                    onActivityClick = { uuid ->
                        onNavigate(ActivitiesFragmentDirections.createActivitySummaryAction(uuid.toString()))
                    }
                )
            }
        }
    }
}
