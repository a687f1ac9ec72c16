/*
 * A bottom sheet fragment shows a collection's header (name, description, Add, Share and More
 * buttons) above its library list, all drawn in Compose. Header button clicks become fragment
 * results that carry a SpanSize value under fixed keys. Delete, sort and library item clicks go to
 * a view model owned by the parent fragment, so both fragments see the same state. The list's
 * scroll position yields two flags: one shows the scrub tool and one is passed to the view model
 * as map visibility. When the view is created, the GPX feature is installed if it is missing and
 * its presence is handed to the view model.
 */
package ui.compose.saved.collections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import com.google.android.material.composethemeadapter.MdcTheme
import composetheme.colorPrimary
import composetheme.filledButtonTextColor
import composetheme.libraryItemSubtitleTextColor
import composetheme.libraryItemTitleTextColor
import composetheme.outlinedButtonBackgroundColor
import javax.inject.Inject
import kotlinx.coroutines.launch
import ui.compose.saved.SavedTabMoreAction
import ui.compose.saved.library.Library
import ui.compose.util.ButtonWithIconAndText
import ui.compose.util.CardHandle
import ui.compose.util.ColorInterpolator
import ui.compose.util.MoreActionButton
import ui.compose.util.OutlinedButtonWithIconAndText
import ui.compose.util.SortPreference
import ui.compose.util.VerticalNestedScrollView
import ui.gpx.GpxFeature

class CollectionDetailsBottomSheetFragment : BaseFragment() {
    /**
     * The viewModels factoryProducer reads this field when the view model is first accessed in
     * onCreateView, so it must be injected before the view is created.
     */
    @Inject
    lateinit var factory: CollectionDetailsViewModelFactory
    /**
     * Read in onViewCreated to decide whether an install is needed and to report the presence to
     * the view model.
     */
    @Inject
    lateinit var gpxFeature: GpxFeature

    // Shared with the parent fragment
    private val viewModel: CollectionDetailsViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { factory }
    )

    /**
     * No layout is inflated: the whole view is a ComposeView whose content is set once here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    // Each header click is sent as a fragment result under
                    // COLLECTION_DETAILS_REQ_KEY, with click.value stored under
                    // ADD_ITEMS_BUNDLE_KEY. The parent fragment's listener must use the same keys
                    // to receive it.
                    CollectionDetailsBottomSheetContent(viewModel = viewModel) { click ->
                        setFragmentResult(
                            COLLECTION_DETAILS_REQ_KEY,
                            bundleOf(ADD_ITEMS_BUNDLE_KEY to click.value)
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in the view lifecycle scope, so the work is tied to this view's lifetime and not to
        // the fragment's.
        viewLifecycleOwner.lifecycleScope.launch {
            // An install is started only for NOT_INSTALLED. Any other presence value is passed on
            // unchanged.
            if (gpxFeature.presence == GpxFeature.Presence.NOT_INSTALLED) {
                gpxFeature.install()
            }
            // Presence is read again after the optional install, so the view model gets the
            // current value and not the one that was checked above.
            viewModel.setGpxPresence(gpxFeature.presence)
        }
    }

    companion object {
        /**
         * These two keys form the contract with the result listener. Renaming them breaks delivery
         * unless the listener changes too.
         */
        const val COLLECTION_DETAILS_REQ_KEY = "COLLECTION_DETAILS_REQ_KEY"
        const val ADD_ITEMS_BUNDLE_KEY = "ADD_ITEMS_BUNDLE_KEY"
    }
}

/**
 * Collects the view model's streams, wires the header and library into one nested scroll view, and
 * turns scroll position into toolbar and scrub tool flags.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun CollectionDetailsBottomSheetContent(
    viewModel: CollectionDetailsViewModel,
    onClick: (SpanSize) -> Unit,
) {
    // Every emission of the details state recomposes both the header and the library with the new
    // values.
    val uiState: CollectionDetailsUiState by viewModel.detailsUiStateStream().collectAsState()
    // 0.59f is used until mapOverlayRatio emits its first value.
    val alpha by viewModel.mapOverlayRatio().collectAsState(initial = 0.59f)
    // The result is passed to CardHandle as slideAlpha and nowhere else.
    val shapeAlpha = ColorInterpolator.rampDown(1f, alpha)
    val pagerState = rememberPagerState()
    val scrollViewState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Item 0 scrolled by 171 px gives true and by 170 px gives false. Any offset gives true once
    // the first visible index is 1 or more.
    val shouldShowToolbarTitleState by derivedStateOf {
        scrollViewState.firstVisibleItemScrollOffset > 170f ||
            scrollViewState.firstVisibleItemIndex > 0
    }
    // Unlike the title flag, the scrub tool shows only after the first list item has scrolled
    // fully out of view.
    val shouldShowScrubToolState by derivedStateOf {
        scrollViewState.firstVisibleItemIndex > 0
    }

    // The nested scroll interop connection lets this Compose scroll work together with the
    // view-based bottom sheet that hosts it.
    VerticalNestedScrollView(
        modifier = Modifier
            .nestedScroll(rememberNestedScrollInteropConnection())
            .background(MaterialTheme.colors.background),
        state = scrollViewState,
        header = {
            CollectionDetailsHeader(
                uiState = uiState,
                slideAlpha = shapeAlpha,
                onClick = onClick,
                onMoreActionClicked = {
                    when (it) {
                        // Edit reuses the header click path with TwoSpan, so it leaves the
                        // fragment as a fragment result just like Add and Share.
                        SavedTabMoreAction.EDIT -> {
                            onClick(SpanSize.TwoSpan)
                        }
                        // Delete reads the uuid and name from the state current at click time and
                        // hands them to the view model as an event. No fragment result is set.
                        SavedTabMoreAction.DELETE -> {
                            viewModel.onCollectionEvent(
                                CollectionDetailsEvent.DeleteButtonClicked(
                                    collectionUuid = uiState.uuid,
                                    collectionName = uiState.name
                                )
                            )
                        }
                        else -> Unit
                    }
                }
            )
        },
        content = {
            Library(
                uiState = uiState.libraryUiState,
                pagerState = pagerState,
                shouldShowScrubTool = shouldShowScrubToolState,
                onSortOptionSelected = { viewModel.onSortSelected(it) },
                onClick = { viewModel.onLibraryClick(it) },
                coroutineScope = coroutineScope,
                shouldShowRemoveOption = true,
                isInSelectMode = false,
                sortOptions = SortPreference.collectionSortOptions(),
            )
        }
    )

    // The effect restarts only when the flag flips, so setMapVisible runs once on first
    // composition and then once on each change, not on every scroll frame.
    LaunchedEffect(shouldShowToolbarTitleState) {
        viewModel.setMapVisible(shouldShowToolbarTitleState)
    }
}

/**
 * Lays out the card handle, title, description and action buttons. Every click is passed up
 * through the two callbacks, and no state is held here.
 */
@Composable
fun CollectionDetailsHeader(
    modifier: Modifier = Modifier,
    uiState: CollectionDetailsUiState,
    slideAlpha: Float,
    onClick: (SpanSize) -> Unit,
    onMoreActionClicked: (SavedTabMoreAction) -> Unit,
) {
    // The Box stacks the handle at the top center over the text column, which is aligned to the
    // bottom start.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // The handle's look follows slideAlpha, which the caller derives from the map overlay
        // ratio.
        CardHandle(
            modifier = Modifier.align(Alignment.TopCenter),
            slideAlpha = slideAlpha,
        )
        // The caller's modifier is reused here and on the children. It defaults to Modifier, so by
        // default nothing extra is applied.
        Column(
            modifier = modifier
                .padding(
                    start = dimensionResource(R.dimen.medium_normal_margin),
                    top = dimensionResource(R.dimen.saved_tab_card_text_top_margin),
                    end = dimensionResource(R.dimen.medium_normal_margin)
                )
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // Screen readers hear the collection label joined with the name through a format
            // string, instead of the bare name.
            val accessibilityTextForCollectionName = stringResource(
                R.string.coordinates_whitespace_format,
                stringResource(R.string.collection_name_label),
                uiState.name
            )

            Text(
                text = uiState.name,
                fontSize = dimensionResource(R.dimen.saved_tab_details_card_title_text_size).value.sp,
                fontWeight = FontWeight.Normal,
                fontStyle = FontStyle.Normal,
                letterSpacing = 0.sp,
                color = libraryItemTitleTextColor(),
                modifier = modifier
                    .semantics { contentDescription = accessibilityTextForCollectionName },
            )

            // The description has no semantics override, so its own text is what gets announced.
            Text(
                text = uiState.description,
                fontSize = dimensionResource(R.dimen.saved_tab_details_card_subtitle_text_size).value.sp,
                fontWeight = FontWeight.Medium,
                fontStyle = FontStyle.Normal,
                letterSpacing = 0.sp,
                color = libraryItemSubtitleTextColor(),
            )

            // spacedBy puts a fixed gap between the buttons. Both text buttons use weight 1f, so
            // when Share is shown they split the free width equally.
            Row(
                modifier = modifier
                    .padding(top = dimensionResource(R.dimen.medium_small_margin))
                    .height(
                        dimensionResource(R.dimen.saved_tab_card_button_height),
                    )
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.medium_small_margin))
            ) {
                // Add reports OneSpan.
                ButtonWithIconAndText(
                    text = stringResource(R.string.button_title_add),
                    accessibilityText = stringResource(R.string.add_to_a_collection_title),
                    textColor = filledButtonTextColor(),
                    fontSize = dimensionResource(R.dimen.saved_tab_text_button_text_size).value.sp,
                    fontStyle = FontStyle.Normal,
                    icon = painterResource(R.drawable.ic_add_black_24dp),
                    iconTint = filledButtonTextColor(),
                    modifier = modifier
                        .fillMaxHeight()
                        .weight(1f, true),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorPrimary(),
                    ),
                    shape = RoundedCornerShape(dimensionResource(R.dimen.button_corner_radius_medium_small)),
                    onClick = {
                        onClick(SpanSize.OneSpan)
                    }
                )
                // When the flag is false the Share button is not composed at all, and Add takes
                // the width it would have used.
                if (uiState.libraryUiState.shouldShowShareOption) {
                    OutlinedButtonWithIconAndText(
                        text = stringResource(R.string.label_share),
                        accessibilityText = stringResource(R.string.share_collection_button_label),
                        textColor = libraryItemTitleTextColor(),
                        fontSize = dimensionResource(R.dimen.saved_tab_text_button_text_size).value.sp,
                        fontStyle = FontStyle.Normal,
                        icon = painterResource(R.drawable.ic_share_black_24dp),
                        iconTint = colorPrimary(),
                        modifier = modifier
                            .fillMaxHeight()
                            .weight(1f, true),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = outlinedButtonBackgroundColor(),
                        ),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.button_corner_radius_medium_small)),
                        border = BorderStroke(1.dp, colorPrimary()),
                        onClick = {
                            onClick(SpanSize.ThreeSpan)
                        }
                    )
                }
                // Each chosen action is reduced to its type before it is passed up, so the caller
                // matches on SavedTabMoreAction values alone.
                MoreActionButton(
                    modifier = modifier,
                    accessibilityText = stringResource(R.string.more_collection_button_label),
                    actions = SavedTabMoreAction.collectionActions(),
                    onActionClicked = { action -> onMoreActionClicked(action.type) }
                )
            }
        }
    }
}
