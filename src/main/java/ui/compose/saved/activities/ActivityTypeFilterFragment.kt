/*
 * Shows a non-cancelable bottom sheet that lists activity types with their counts and lets the
 * user pick one as a filter. The fragment injects a factory in onAttach, gets a view model shared
 * with the host activity, and hosts a Compose tree in a ComposeView. The stateful page collects
 * the type list and the current selection from that view model and works out which list item is
 * selected. It then passes plain data and callbacks to the stateless page, which draws one row per
 * item. Tapping a row writes the new selection back to the view model and dismisses the sheet,
 * while the cancel icon and the back key only dismiss it.
 */
package ui.compose.saved.activities

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import com.garmin.android.apps.explore.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.composethemeadapter.MdcTheme
import injection.FragmentInjector
import javax.inject.Inject
import ui.compose.util.fontDimensionResource
import ui.compose.util.StyledText
import ui.compose.util.textResource

class ActivityTypeFilterFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var viewModelFactory: ActivityTypeFilterViewModelFactory

    /**
     * Scoped to the activity, so the selection outlives this dialog and is the same instance that
     * other screens of that activity get. The factory lambda runs lazily on first access, which
     * happens during composition, after onAttach has filled viewModelFactory.
     */
    private val viewModel by activityViewModels<ActivityTypeFilterViewModel> {
        viewModelFactory.createFactory()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must happen here, before anything reads viewModel, or reading the lateinit
        // factory throws.
        FragmentInjector.inject(this)
    }

    /**
     * Default cancellation is off, so the key listener is the only thing that lets back close the
     * sheet. Expansion waits for the show listener because the sheet view and its behavior are
     * looked up in the dialog window.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        setOnKeyListener { _, keyCode, event -> handleBackKey(keyCode, event) }
        setOnShowListener { _ -> expandBottomSheet() }
        // Qualified so it sets the fragment's flag rather than acting on the dialog receiver of
        // apply. With it false, touches outside the sheet and the default back handling don't
        // close the sheet.
        this@ActivityTypeFilterFragment.isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            MdcTheme {
                ActivityTypeFilterPage(viewModel) {
                    dismiss()
                }
            }
        }
    }

    // Consumes every key event; releasing back dismisses the dialog.
    private fun Dialog.handleBackKey(keyCode: Int, event: KeyEvent): Boolean {
        // Acting only on ACTION_UP dismisses once per press rather than on both the down and the
        // up event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            dismiss()
        }
        return true
    }

    /**
     * Every lookup is a safe call or safe cast, so if the sheet view, its layout params or a
     * BottomSheetBehavior is absent, the sheet keeps its default state.
     */
    private fun Dialog.expandBottomSheet() {
        (window?.findViewById<View?>(R.id.design_bottom_sheet)?.layoutParams as? CoordinatorLayout.LayoutParams)
            ?.behavior
            ?.let { behavior ->
                if (behavior is BottomSheetBehavior<*>) {
                    // Turning off dragging stops a swipe down from closing the sheet, which
                    // matches the non-cancelable dialog.
                    behavior.isDraggable = false
                    behavior.setState(
                        BottomSheetBehavior.STATE_EXPANDED
                    )
                }
            }
    }

    companion object
}

/**
 * Stateless: the caller supplies the items, which one is selected and both callbacks, so nothing
 * here reads the view model.
 */
@Composable
fun ActivityTypeFilterPage(
    activitiesTypesFilterItems: List<ActivityListItem>,
    selectedActivityFilterItem: ActivityListItem,
    onClick: (ActivityListItem) -> Unit,
    onCancelClick: () -> Unit
) {

    // Takes half the available height, and the list scrolls inside it.
    Column(
        modifier = Modifier.fillMaxWidth().fillMaxHeight(0.5f),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(all = dimensionResource(id = R.dimen.medium_normal_margin))
        ) {
            // The two equal-weight spacers split the free width, which centers the title in the
            // space left of the cancel button.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(R.string.title_filter_activities),
                fontSize = fontDimensionResource(R.dimen.text_size_medium_large),
                modifier = Modifier.align(Alignment.CenterVertically)
            )
            Spacer(modifier = Modifier.weight(1f))
            // The white circle is drawn under the tinted cancel icon so the icon reads as a filled
            // round button.
            Box(contentAlignment = Alignment.TopEnd) {
                Box(
                    modifier = Modifier
                        .background(
                            Color.White,
                            shape = CircleShape
                        )
                        .align(Alignment.Center)
                        .size(dimensionResource(id = R.dimen.activity_type_filter_cancel_button_size)),
                )
                // clickable comes before padding in the chain, so the padded area is part of the
                // touch target.
                Image(
                    painterResource(id = R.drawable.ic_cancel_white_24dp),
                    contentDescription = "Cancel button",
                    modifier = Modifier
                        .clickable { onCancelClick() }
                        .padding(dimensionResource(id = R.dimen.very_small_margin))
                        .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(colorResource(id = R.color.progress_bar_background))
                )
            }
        }
        Divider(color = colorResource(id = R.color.list_divider))
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // An item is marked selected by equality with selectedActivityFilterItem. Each item is
            // followed by its own divider, so a divider also closes the list.
            items(activitiesTypesFilterItems) { item ->
                ActivityTypeItemComponent(
                    activityTypeFilterItem = item,
                    isSelected = item == selectedActivityFilterItem,
                    onClick = onClick
                )
                Divider(color = colorResource(id = R.color.list_divider))
            }
        }
    }
}

/**
 * Bridges the view model to the stateless page and turns item taps back into ActivityTypeSelection
 * values.
 */
@Composable
fun ActivityTypeFilterPage(viewModel: ActivityTypeFilterViewModel, onDismiss: () -> Unit) {

    // Until the flows emit, the list is empty and the selection is NoActivityType, so no item
    // matches and nothing is composed.
    val activitiesTypesFilterItems by viewModel.getActivitiesTypes().collectAsState(emptyList())
    val activitySelection by viewModel.observeSelectedType().collectAsState(ActivityTypeSelection.NoActivityType)

    // NoActivityType maps to the AllActivities entry, and a concrete selection maps to the first
    // concrete item with the same name. If nothing matches, for example when the selected type is
    // not in the current list, the result is null.
    val selectedActivityFilterItem =
        when (activitySelection) {
            ActivityTypeSelection.NoActivityType ->
                activitiesTypesFilterItems.filterIsInstance<ActivityListItem.AllActivities>().firstOrNull()
            is ActivityTypeSelection.ConcreteActivityType ->
                activitiesTypesFilterItems.filterIsInstance<ActivityListItem.ConcreteActivityTypeItem>().firstOrNull {
                    // The safe cast is needed because the delegated property activitySelection is
                    // not smart-cast by the when branch.
                    it.name == (activitySelection as? ActivityTypeSelection.ConcreteActivityType)?.name
                }
        }

    // With no matching item the page is not composed, and that includes its cancel button.
    if (selectedActivityFilterItem != null) {
        ActivityTypeFilterPage(
            activitiesTypesFilterItems = activitiesTypesFilterItems,
            selectedActivityFilterItem = selectedActivityFilterItem,
            onClick = { activityTypeItemClicked ->
                val clickedActivityType = when (activityTypeItemClicked) {
                    is ActivityListItem.AllActivities -> ActivityTypeSelection.NoActivityType
                    is ActivityListItem.ConcreteActivityTypeItem -> ActivityTypeSelection.ConcreteActivityType(
                        activityTypeItemClicked.name,
                        activityTypeItemClicked.iconId,
                        activityTypeItemClicked.outlined,
                        activityTypeItemClicked.iconTint
                    )
                }
                viewModel.setSelectedActivityType(clickedActivityType)
                onDismiss.invoke()
            },
            onCancelClick = {
                onDismiss.invoke()
            }
        )
    }
}

/**
 * One clickable row showing the item's icon, its name and count formatted through
 * string_with_count, and a check mark when the row is selected.
 */
@Composable
fun ActivityTypeItemComponent(
    activityTypeFilterItem: ActivityListItem,
    isSelected: Boolean,
    onClick: (ActivityListItem) -> Unit,
) {
    // AllActivities has no icon of its own, so it uses a fixed drawable here and a fixed disabled
    // color below.
    val iconId =
        when (activityTypeFilterItem) {
            is ActivityListItem.AllActivities -> R.drawable.ic_no_activities
            is ActivityListItem.ConcreteActivityTypeItem -> activityTypeFilterItem.iconId
        }
    val activityName =
        when (activityTypeFilterItem) {
            is ActivityListItem.AllActivities -> stringResource(R.string.title_all_activities)
            is ActivityListItem.ConcreteActivityTypeItem -> activityTypeFilterItem.name
        }
    val activityItems =
        when (activityTypeFilterItem) {
            is ActivityListItem.AllActivities -> activityTypeFilterItem.numOfActivities
            is ActivityListItem.ConcreteActivityTypeItem -> activityTypeFilterItem.numOfActivities
        }
    // A concrete item whose iconTint is null falls back to the disabled text color.
    val iconColor =
        when (activityTypeFilterItem) {
            is ActivityListItem.AllActivities -> colorResource(id = R.color.text_color_disabled)
            is ActivityListItem.ConcreteActivityTypeItem ->
                activityTypeFilterItem.iconTint?.let { colorResource(id = it) }
                    ?: colorResource(id = R.color.text_color_disabled)
        }
    // Outlined icons are drawn with their own colors
    val outlined =
        activityTypeFilterItem is ActivityListItem.ConcreteActivityTypeItem && activityTypeFilterItem.outlined
    // Color.Unspecified makes Icon draw the painter without any tint.
    val iconTint = if (outlined) Color.Unspecified else iconColor

    // padding comes before clickable in the chain, so the outer margin lies outside the tap area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.activity_type_filter_item_height))
            .padding(dimensionResource(id = R.dimen.very_small_margin))
            .clickable(
                onClick = { onClick(activityTypeFilterItem) }
            ),
    ) {
        Icon(
            painter = painterResource(iconId),
            contentDescription = "Activity Icon",
            modifier = Modifier
                .size(
                    width = dimensionResource(id = R.dimen.activity_type_filter_icon_width),
                    height = dimensionResource(id = R.dimen.activity_type_filter_icon_height),
                )
                .padding(
                    top = dimensionResource(id = R.dimen.very_small_margin),
                    bottom = dimensionResource(id = R.dimen.very_small_margin),
                )
                .padding(
                    top = dimensionResource(id = R.dimen.very_small_margin),
                    bottom = dimensionResource(id = R.dimen.very_small_margin)
                ),
            tint = iconTint
        )
        // The count is converted to text before it is passed to the formatted resource.
        StyledText(
            textResource(
                R.string.string_with_count,
                activityName,
                activityItems.toString()
            ),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(all = dimensionResource(id = R.dimen.very_small_margin)),
        )
        // The weighted spacer pushes the check mark to the row's end. Unselected rows have neither
        // spacer nor check mark.
        if (isSelected) {
            Spacer(
                modifier = Modifier.weight(1f)
            )
            Image(
                painterResource(id = R.drawable.ic_earthmate_check),
                contentDescription = "Selected Activity Indicator",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(dimensionResource(id = R.dimen.very_small_margin)),
                colorFilter = ColorFilter.tint(colorResource(id = pub.devrel.easypermissions.R.color.colorPrimary))
            )
        }
    }
}
