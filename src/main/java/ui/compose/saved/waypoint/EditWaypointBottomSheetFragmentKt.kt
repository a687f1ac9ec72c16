/*
 * Builds the Compose screen for editing a saved waypoint: a header with the symbol image and name
 * field, above a two-tab pager that holds a symbol grid and a details form. EditWaypointContent
 * chooses the layout by orientation and owns the PagerState that the tab row and the pager share.
 * Every section reads EditWaypointViewModel flows and sends each edit back through the model's
 * setters, so the displayed text follows the model. The symbol grid emits each category as one
 * header item followed by its symbols, and getStartIndex, getSymbols and getCategoryAtIndex
 * compute grid indexes that must match that layout.
 */
package ui.compose.saved.waypoint

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Symbol
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch
import app.display.ChainStep as SymbolLists
import app.display.getSymbolIcon
import app.display.getSymbolLabel
import java.util.Locale
import ui.compose.util.CardHandle
import ui.compose.util.ColorInterpolator
import ui.compose.util.LabelResource as Label
import ui.compose.util.PagerTabLayout
import ui.compose.util.SuffixVisualTransformation
import ui.compose.util.VerticalNestedScrollView
import ui.compose.util.CustomTextField
import ui.compose.util.fontDimensionResource
import ui.waypoint.symbol.WaypointSymbolCategory
import ui.waypoint.symbol.categoryTitleRes
import util.SingleUseValue

/**
 * A titled, rounded text field for one waypoint detail. The caller's value is copied into a local
 * TextFieldValue so that cursor and selection survive recomposition, and every keystroke reports
 * the raw text through onValueChanged. shouldRequestFocus lets a caller pull focus and the soft
 * keyboard into this field.
 */
@Composable
fun DetailsItemView(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    valueHeight: Dp,
    singleLine: Boolean = true,
    valueVerticalPadding: Dp = 0.dp,
    placeholder: String = "",
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    shouldRequestFocus: Boolean = false,
    onValueChanged: (String) -> Unit,
    onFocusChanged: (Boolean) -> Unit = {},
) {
    val focusManager = LocalFocusManager.current
    // This is nullable in Compose, so the keyboard is shown with a safe call and nothing happens
    // when no controller is available.
    val keyboard = LocalSoftwareKeyboardController.current

    val focusRequester = remember { FocusRequester() }
    // Remembered so the same source is passed to CustomTextField on every recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // Both indicator colors are transparent, so the field shows only the rounded background drawn
    // below, with no underline.
    val colors = TextFieldDefaults.textFieldColors(
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
    )
    // This starts empty and is filled by the effect keyed on value. Until that effect first runs,
    // the field shows no text.
    val textFieldValue = remember { mutableStateOf(TextFieldValue("")) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.extra_small_margin))
    ) {
        Text(
            text = title.uppercase(),
            color = colorResource(R.color.speed_chart_info_field_text_color),
            fontSize = fontDimensionResource(R.dimen.text_size_small_medium),
            fontWeight = FontWeight.Bold,
        )

        // The arguments are positional, so their order must match the CustomTextField signature.
        CustomTextField(
            textFieldValue.value,
            { newValue ->
                textFieldValue.value = newValue
                // The local value is stored before the text is forwarded. The model's reply then
                // arrives as a new value and is merged back in by the effect below.
                onValueChanged(newValue.text)
            },
            TextStyle(
                color = colors.textColor(enabled = true).value,
                fontSize = fontDimensionResource(R.dimen.text_size_medium_medium),
                fontWeight = FontWeight.Normal,
            ),
            singleLine,
            KeyboardActions(onDone = {
                focusManager.clearFocus()
            }),
            SolidColor(colors.cursorColor(isError = false).value),
            Modifier
                .height(valueHeight)
                .background(
                    colors.backgroundColor(enabled = true).value,
                    RoundedCornerShape(dimensionResource(R.dimen.corner_radius_very_small))
                )
                .padding(vertical = valueVerticalPadding)
                .focusRequester(focusRequester)
                .onFocusChanged { onFocusChanged(it.isFocused) }
                .fillMaxWidth(),
            colors,
            interactionSource,
            placeholder,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
        )
    }

    // Keyed on the flag, so this runs once each time the flag changes and only acts when it
    // becomes true. A false value leaves focus where it is.
    LaunchedEffect(shouldRequestFocus) {
        if (shouldRequestFocus) {
            focusRequester.requestFocus()
            keyboard?.show()
        }
    }
    // Rekeyed on both inputs, so a model update or a focus request rewrites the text. For example,
    // value "12.5" with shouldRequestFocus true puts the cursor at TextRange(4). With
    // shouldRequestFocus false, the existing selection is kept.
    LaunchedEffect(value, shouldRequestFocus) {
        // Move the cursor to the end only when the field is meant to take focus.
        textFieldValue.value = textFieldValue.value.copy(
            text = value,
            selection = TextRange(value.length).takeIf { shouldRequestFocus } ?: textFieldValue.value.selection
        )
    }
}

/**
 * The Details page: latitude and longitude, elevation and depth, and notes, all in one scrolling
 * column. When the model's keyboard flags both hold, the column scrolls to the bottom and the
 * notes field takes focus.
 */
@Composable
fun DetailsTabContent(
    viewModel: EditWaypointViewModel,
    editWaypointUiState: EditWaypointUiState?,
) {
    val scrollState = rememberScrollState()
    // isKeyboardVisible comes from a flow with an explicit initial value. shouldShowNotesSection
    // is collected from keyboardVisibleState directly, which has its own current value.
    val isKeyboardVisible by viewModel.observeKeyboardVisibility().collectAsState(initial = false)
    val shouldShowNotesSection by viewModel.keyboardVisibleState.collectAsState()

    Scaffold { paddingValues ->
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(
                    horizontal = dimensionResource(R.dimen.medium_large_margin),
                    vertical = dimensionResource(R.dimen.medium_normal_margin)
                )
                .padding(paddingValues)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.medium_normal_margin))
        ) {
            // Fallback text for each numeric field while editWaypointUiState is still null.
            val notAvailable = stringResource(R.string.info_field_value_no_data)
            // Starts as null before the flow emits. The coordinates row appears only for an exact
            // false, so both null and true keep it hidden.
            val coordinatesHidden by viewModel.observeLocationUpdates().collectAsState(initial = null)
            if (coordinatesHidden == false) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.small_margin), Alignment.Start)
                ) {
                    // Each of the two fields takes weight 0.5f, so latitude and longitude split
                    // the row evenly.
                    DetailsItemView(
                        modifier = Modifier.weight(0.5f),
                        title = stringResource(R.string.section_title_latitude),
                        value = editWaypointUiState?.formattedLatitude ?: notAvailable,
                        valueHeight = dimensionResource(R.dimen.waypoint_detail_text_field_height),
                        onValueChanged = { viewModel.setWaypointLatitudeText(it) },
                    )
                    DetailsItemView(
                        modifier = Modifier.weight(0.5f),
                        title = stringResource(R.string.section_title_longitude),
                        value = editWaypointUiState?.formattedLongitude ?: notAvailable,
                        valueHeight = dimensionResource(R.dimen.waypoint_detail_text_field_height),
                        onValueChanged = { viewModel.setWaypointLongitudeText(it) },
                    )
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.small_margin), Alignment.Start)
            ) {
                // Focus flags live here and not in the model. They only decide whether the unit
                // suffix is drawn.
                val isElevationFocused = remember { mutableStateOf(false) }
                val isDepthFocused = remember { mutableStateOf(false) }
                // Elevation and depth use the same rule for the suffix, so a change to one should
                // be mirrored in the other.
                DetailsItemView(
                    title = stringResource(R.string.info_field_title_elevation),
                    value = editWaypointUiState?.formattedElevation ?: notAvailable,
                    valueHeight = dimensionResource(R.dimen.waypoint_detail_text_field_height),
                    modifier = Modifier.weight(0.5f),
                    // The unit suffix is shown for numeric values or while the field is being edited.
                    visualTransformation = if (editWaypointUiState?.formattedElevation?.toFloatOrNull() == null && !isElevationFocused.value) {
                        // No suffix applies only when the text doesn't parse as a float and the
                        // field isn't focused. For example, the not-available text shows bare
                        // while idle, "120" gets the unit, and a focused empty field gets the unit
                        // too.
                        VisualTransformation.None
                    } else {
                        // When measurementUnit is null, no suffix is drawn, even for numeric text.
                        editWaypointUiState?.measurementUnit?.let { SuffixVisualTransformation(it) } ?: VisualTransformation.None
                    },
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                    onValueChanged = { viewModel.setWaypointElevation(it) },
                    onFocusChanged = { isElevationFocused.value = it },
                )
                // Depth gets its change callback from DetailsTabDepthChanged(viewModel). Elevation
                // uses an inline lambda instead.
                DetailsItemView(
                    title = stringResource(R.string.info_field_title_depth),
                    value = editWaypointUiState?.formattedDepth ?: notAvailable,
                    valueHeight = dimensionResource(R.dimen.waypoint_detail_text_field_height),
                    modifier = Modifier.weight(0.5f),
                    visualTransformation = if (editWaypointUiState?.formattedDepth?.toFloatOrNull() == null && !isDepthFocused.value) {
                        VisualTransformation.None
                    } else {
                        editWaypointUiState?.measurementUnit?.let { SuffixVisualTransformation(it) } ?: VisualTransformation.None
                    },
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                    onValueChanged = DetailsTabDepthChanged(viewModel),
                    onFocusChanged = { isDepthFocused.value = it },
                )
            }
            // Notes fall back to an empty string rather than notAvailable, so the placeholder
            // shows when no notes exist.
            Row(modifier = Modifier.fillMaxWidth()) {
                // This is the only field here that is multi-line and padded vertically. It is also
                // the only one wired to shouldRequestFocus.
                DetailsItemView(
                    title = stringResource(R.string.navigation_title_notes),
                    value = editWaypointUiState?.notes ?: "",
                    modifier = Modifier.weight(1f),
                    valueHeight = dimensionResource(R.dimen.waypoint_notes_text_field_height),
                    singleLine = false,
                    valueVerticalPadding = dimensionResource(R.dimen.small_margin),
                    placeholder = stringResource(R.string.message_add_notes),
                    shouldRequestFocus = shouldShowNotesSection,
                    onValueChanged = { viewModel.setWaypointNotes(it) },
                )
            }
        }
    }

    // Keyed on isKeyboardVisible alone, so a later change to shouldShowNotesSection doesn't rerun
    // this effect. Int.MAX_VALUE scrolls to the bottom because ScrollState clamps to its maximum.
    // The call that follows asks the model to set the keyboard flag to false.
    LaunchedEffect(isKeyboardVisible) {
        if (isKeyboardVisible && shouldShowNotesSection) {
            scrollState.animateScrollTo(Int.MAX_VALUE)
            viewModel.setKeyboardVisible(false)
        }
    }
}

/**
 * The root of the sheet content. It creates the PagerState, lays out the header and pager by
 * orientation, and ties keyboard visibility and page changes back to the view model.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun EditWaypointContent(viewModel: EditWaypointViewModel) {
    val resultKeyboard by viewModel.observeKeyboardVisibility().collectAsState(initial = false)
    // The page indexes follow pagerTabs, so 1 opens Details and 0 opens Icon. This is read once,
    // when the state is first remembered.
    val pagerState = rememberPagerState(initialPage = if (viewModel.isKeyboardVisible()) 1 else 0)
    // Order matters, because PagerTabLayout, HorizontalPager and selectTab all index into this
    // list by page number.
    val pagerTabs = listOf(Label.IconLabel, Label.DetailsLabel)
    val localFocusManager = LocalFocusManager.current

    // Portrait stacks the header over the pager. Every other orientation hands the same two pieces
    // to VerticalNestedScrollView as separate slots.
    when (LocalConfiguration.current.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> {
            // The nested scroll interop connection lets scrolling inside this Compose tree
            // cooperate with a nested-scrolling View that hosts it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.surface)
                    .nestedScroll(rememberNestedScrollInteropConnection()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                EditWaypointHeader(viewModel)
                EditWaypointViewPager(viewModel, pagerState, pagerTabs)
            }
        }

        else -> {
            VerticalNestedScrollView(
                Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
                rememberLazyListState(),
                {
                    EditWaypointHeader(viewModel)
                },
                {
                    EditWaypointViewPager(viewModel, pagerState, pagerTabs)
                },
            )
        }
    }

    // This also runs at first composition with the initial false, so focus is cleared once on
    // entry and again whenever the keyboard flow turns false.
    LaunchedEffect(resultKeyboard) {
        if (!resultKeyboard)
            localFocusManager.clearFocus()
    }
    // Runs at first composition with the initial page too, so the model always hears which tab is
    // shown, not only which one was tapped.
    LaunchedEffect(pagerState.currentPage) {
        viewModel.selectTab(pagerTabs[pagerState.currentPage])
    }
}

/**
 * The sheet header: a drag handle, the waypoint's symbol image and a centred name field. The
 * handle and the image fade with the zoom value from the view model.
 */
@Composable
fun EditWaypointHeader(viewModel: EditWaypointViewModel) {
    // 0.59f is used until observeZoom emits. The two alphas below are derived from it through
    // ColorInterpolator.
    val resultZoom by viewModel.observeZoom().collectAsState(initial = 0.59f)
    val iconImageAlpha = ColorInterpolator.rampUp(1f, resultZoom)
    val textImageAlpha = ColorInterpolator.rampDown(0f, resultZoom)
    // Starts as null, so the name, icon and creation date all use their fallbacks until the first
    // emission.
    val editWaypointUiState by viewModel.observeDraftWaypointState().collectAsState(initial = null)
    val colors = TextFieldDefaults.textFieldColors(
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
    )
    val interactionSource = remember { MutableInteractionSource() }
    val localFocusManager = LocalFocusManager.current
    val waypointTextFieldValue = remember {
        mutableStateOf(TextFieldValue(""))
    }
    // This runs on every recomposition and replaces only the text, keeping the local selection.
    // The field therefore always shows the model's name, or an empty string when the name is null.
    waypointTextFieldValue.value = waypointTextFieldValue.value.copy(text = editWaypointUiState?.name ?: "")

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The handle uses iconImageAlpha, while the image below uses textImageAlpha for both its
        // alpha and its fill fraction.
        CardHandle(slideAlpha = iconImageAlpha)

        // Falls back to the icon of Symbol.defaultSymbol() when the state or its iconRes is null.
        val painter = editWaypointUiState?.iconRes?.let { painterResource(it) }
            ?: painterResource(Symbol.defaultSymbol().getSymbolIcon())
        Image(
            painter,
            null,
            Modifier
                .padding(bottom = dimensionResource(R.dimen.small_margin))
                .sizeIn(
                    maxWidth = dimensionResource(R.dimen.edit_waypoint_icon_width),
                    maxHeight = dimensionResource(R.dimen.edit_waypoint_icon_height)
                )
                .fillMaxSize(textImageAlpha),
            alpha = textImageAlpha,
        )

        // The model is updated first. The next recomposition then overwrites the text with the
        // model's name through the assignment above.
        CustomTextField(
            waypointTextFieldValue.value,
            { newValue ->
                viewModel.setWaypointName(newValue.text)
                waypointTextFieldValue.value = newValue
            },
            TextStyle(
                color = colors.textColor(enabled = true).value,
                fontSize = fontDimensionResource(R.dimen.text_size_medium_large),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            ),
            true,
            KeyboardActions(onDone = {
                localFocusManager.clearFocus()
            }),
            SolidColor(colors.cursorColor(isError = false).value),
            Modifier
                .padding(horizontal = dimensionResource(R.dimen.medium_large_margin))
                .height(dimensionResource(R.dimen.edit_waypoint_name_text_field_height))
                .background(
                    colors.backgroundColor(enabled = true).value,
                    RoundedCornerShape(dimensionResource(R.dimen.corner_radius_very_small))
                )
                .fillMaxWidth(),
            colors,
            interactionSource,
            editWaypointUiState?.formattedCreationDate ?: "",
            TextAlign.Center,
        )
    }
}

/**
 * Connects a tab row and a HorizontalPager to the same PagerState, and routes each tab label to
 * its page content.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun EditWaypointViewPager(viewModel: EditWaypointViewModel, pagerState: PagerState, tabs: List<Label>) {
    val coroutineScope = rememberCoroutineScope()
    // Two flows are read: the draft waypoint supplies the recent symbols for the Icon page, and
    // the draft UI state feeds the Details page.
    val editWaypointState by viewModel.observeDraftWaypoint().collectAsState()
    val editWaypointUiState by viewModel.observeDraftWaypointState().collectAsState(initial = null)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // animateScrollToPage suspends, so a tap launches it in a scope tied to this composition.
        PagerTabLayout(pagerState.currentPage, tabs) { index ->
            coroutineScope.launch {
                pagerState.animateScrollToPage(index)
            }
        }

        HorizontalPager(
            count = tabs.size,
            state = pagerState,
        ) { page ->
            when (tabs[page]) {
                // A null draft gives an empty recents list, which also hides the RECENT section in
                // the grid.
                Label.IconLabel -> {
                    WaypointIconList(editWaypointState?.recentSymbols ?: emptyList(), viewModel)
                }
                Label.DetailsLabel -> {
                    DetailsTabContent(viewModel, editWaypointUiState)
                }
                else -> {}
            }
        }
    }
}

/**
 * A 6-column grid of waypoint symbols grouped by category. Tapping a symbol sets it on the model.
 * The grid scrolls to a category when observeSymbolCategory yields one and reports its first
 * visible index back to the model.
 */
@Composable
private fun WaypointIconList(recentSymbols: List<Symbol> = emptyList(), viewModel: EditWaypointViewModel) {
    val lazyGridState = rememberLazyGridState()
    val coroutineScope = rememberCoroutineScope()
    // The initial category is MARKERS when there are no recents and RECENT otherwise, matching the
    // first section the grid actually shows.
    val clickedCategory = viewModel.observeSymbolCategory().collectAsState(
        initial = if (recentSymbols.isEmpty()) {
            SingleUseValue(WaypointSymbolCategory.MARKERS)
        } else {
            SingleUseValue(WaypointSymbolCategory.RECENT)
        }
    ).value
    // Reading firstVisibleItemIndex during composition makes each scroll that changes it recompose
    // this function, so the model hears every change of the top index.
    viewModel.setSelectedPage(lazyGridState.firstVisibleItemIndex)

    Scaffold { padding ->
        LazyVerticalGrid(
            columns = GridCells.Fixed(6),
            modifier = Modifier
                .padding(padding)
                .padding(bottom = dimensionResource(R.dimen.edit_waypoint_icon_bottom_padding)),
            state = lazyGridState,
            contentPadding = PaddingValues(vertical = dimensionResource(R.dimen.saved_tab_horizontal_margin)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.medium_normal_margin)),
        ) {
            // Each category takes one header item followed by its symbols; see getStartIndex.
            WaypointSymbolCategory.values().forEach { category ->
                val symbols = category.getSymbols(recentSymbols)
                // Categories with no symbols emit neither a header nor items. In practice this
                // drops RECENT when recentSymbols is empty, which getStartIndex mirrors by
                // starting MARKERS at 0.
                if (symbols.isNotEmpty()) {
                    // maxLineSpan makes the header fill a whole row while still counting as a
                    // single item index, which is the +1 in getStartIndex.
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        Text(
                            text = stringResource(category.categoryTitleRes()).uppercase(Locale.ROOT),
                            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.saved_tab_horizontal_margin)),
                            color = colorResource(R.color.chart_details_info_item_title_color),
                            fontSize = fontDimensionResource(R.dimen.saved_tab_activity_label_text_size),
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Normal,
                            letterSpacing = 0.sp,
                        )
                    }
                    // Each symbol is one grid item, so a category occupies its symbol count plus
                    // one header index.
                    items(symbols) { symbol ->
                        Image(
                            painter = painterResource(symbol.getSymbolIcon()),
                            contentDescription = stringResource(symbol.getSymbolLabel()),
                            modifier = Modifier.size(dimensionResource(R.dimen.no_activities_image_width))
                                .clickable { viewModel.setWaypointSymbol(symbol) },
                        )
                    }
                }
            }
            // No scroll happens when take() yields null. Otherwise the grid scrolls to the
            // category's header index.
            clickedCategory.take()?.let { category ->
                coroutineScope.launch {
                    lazyGridState.animateScrollToItem(category.getStartIndex(recentSymbols))
                }
            }
        }
    }
}

/**
 * Returns the grid index of a category's header. Each case adds the previous category's start, its
 * symbol count, and 1 for its header, in the same order the grid emits categories. For example,
 * with 3 recents RECENT covers indexes 0 to 3 and MARKERS starts at 4. If generalSymbols held 10,
 * OUTDOORS would start at 15. With no recents, both RECENT and MARKERS return 0.
 */
fun WaypointSymbolCategory.getStartIndex(recentSymbols: List<Symbol>): Int = when (this) {
    WaypointSymbolCategory.RECENT -> 0
    WaypointSymbolCategory.MARKERS -> if (recentSymbols.isNotEmpty()) recentSymbols.size + 1 else 0
    WaypointSymbolCategory.OUTDOORS -> WaypointSymbolCategory.MARKERS.getStartIndex(recentSymbols) +
        WaypointSymbolCategory.MARKERS.getSymbols(recentSymbols).size + 1
    WaypointSymbolCategory.HUNT -> WaypointSymbolCategory.OUTDOORS.getStartIndex(recentSymbols) +
        WaypointSymbolCategory.OUTDOORS.getSymbols(recentSymbols).size + 1
    WaypointSymbolCategory.MARINE -> WaypointSymbolCategory.HUNT.getStartIndex(recentSymbols) +
        WaypointSymbolCategory.HUNT.getSymbols(recentSymbols).size + 1
    WaypointSymbolCategory.CIVIL -> WaypointSymbolCategory.MARINE.getStartIndex(recentSymbols) +
        WaypointSymbolCategory.MARINE.getSymbols(recentSymbols).size + 1
    WaypointSymbolCategory.TRANSPORTATION -> WaypointSymbolCategory.CIVIL.getStartIndex(recentSymbols) +
        WaypointSymbolCategory.CIVIL.getSymbols(recentSymbols).size + 1
    WaypointSymbolCategory.NAVAIDS -> WaypointSymbolCategory.TRANSPORTATION.getStartIndex(recentSymbols) +
        WaypointSymbolCategory.TRANSPORTATION.getSymbols(recentSymbols).size + 1
    WaypointSymbolCategory.SIGNS -> WaypointSymbolCategory.NAVAIDS.getStartIndex(recentSymbols) +
        WaypointSymbolCategory.NAVAIDS.getSymbols(recentSymbols).size + 1
    WaypointSymbolCategory.POI -> WaypointSymbolCategory.SIGNS.getStartIndex(recentSymbols) +
        WaypointSymbolCategory.SIGNS.getSymbols(recentSymbols).size + 1
}

/**
 * RECENT returns the caller's list. Every other category maps to a fixed list on SymbolLists, and
 * getStartIndex and the grid both rely on this single mapping.
 */
fun WaypointSymbolCategory.getSymbols(recentSymbols: List<Symbol>): List<Symbol> = when (this) {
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

// A grid index belongs to a category until it passes halfway to the next category's start.
fun getCategoryAtIndex(index: Int, recentSymbols: List<Symbol>): WaypointSymbolCategory = when {
    // The explicit non-empty check skips RECENT when there are no recents. For example, with 3
    // recents the midpoint is (0+4)/2 = 2, so indexes 0 and 1 map to RECENT and index 2 already
    // maps to MARKERS.
    recentSymbols.isNotEmpty() &&
        index < getMiddleIndex(WaypointSymbolCategory.RECENT, WaypointSymbolCategory.MARKERS, recentSymbols) ->
        WaypointSymbolCategory.RECENT
    index < getMiddleIndex(WaypointSymbolCategory.MARKERS, WaypointSymbolCategory.OUTDOORS, recentSymbols) ->
        WaypointSymbolCategory.MARKERS
    index < getMiddleIndex(WaypointSymbolCategory.OUTDOORS, WaypointSymbolCategory.HUNT, recentSymbols) ->
        WaypointSymbolCategory.OUTDOORS
    index < getMiddleIndex(WaypointSymbolCategory.HUNT, WaypointSymbolCategory.MARINE, recentSymbols) ->
        WaypointSymbolCategory.HUNT
    index < getMiddleIndex(WaypointSymbolCategory.MARINE, WaypointSymbolCategory.CIVIL, recentSymbols) ->
        WaypointSymbolCategory.MARINE
    index < getMiddleIndex(WaypointSymbolCategory.CIVIL, WaypointSymbolCategory.TRANSPORTATION, recentSymbols) ->
        WaypointSymbolCategory.CIVIL
    index < getMiddleIndex(WaypointSymbolCategory.TRANSPORTATION, WaypointSymbolCategory.NAVAIDS, recentSymbols) ->
        WaypointSymbolCategory.TRANSPORTATION
    index < getMiddleIndex(WaypointSymbolCategory.NAVAIDS, WaypointSymbolCategory.SIGNS, recentSymbols) ->
        WaypointSymbolCategory.NAVAIDS
    index < getMiddleIndex(WaypointSymbolCategory.SIGNS, WaypointSymbolCategory.POI, recentSymbols) ->
        WaypointSymbolCategory.SIGNS
    else -> WaypointSymbolCategory.POI
}

/**
 * Integer midpoint of two headers, rounded down. For example, starts of 4 and 15 give 9. Each
 * category's own start index is recomputed on every call.
 */
private fun getMiddleIndex(
    category: WaypointSymbolCategory,
    nextCategory: WaypointSymbolCategory,
    recentSymbols: List<Symbol>,
): Int = (category.getStartIndex(recentSymbols) + nextCategory.getStartIndex(recentSymbols)) / 2
