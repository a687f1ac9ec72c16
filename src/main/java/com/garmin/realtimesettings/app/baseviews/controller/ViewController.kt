/*
 * build walks the composition's rows in order. For each row it resolves the ViewType by matching
 * the row's type attribute against protoKey, looks up an optional host transform, and lets
 * buildRow pick the row view. The views are appended to the fragment's linearLayout in data order.
 * disposeViews is the counterpart: it notifies the rows that register for updates and removes all
 * children. build never clears the layout, so calling it again without disposeViews appends a
 * second copy of the rows.
 */
package com.garmin.realtimesettings.app.baseviews.controller

import android.view.View
import androidx.core.view.children
import com.garmin.realtimesettings.app.baseviews.action.ActionView
import com.garmin.realtimesettings.app.baseviews.action.ActionViewTransform
import com.garmin.realtimesettings.app.baseviews.custom.CenterImageView
import com.garmin.realtimesettings.app.baseviews.custom.DeviceErrorStatusView
import com.garmin.realtimesettings.app.baseviews.custom.DeviceView
import com.garmin.realtimesettings.app.baseviews.custom.FeatureSetupView
import com.garmin.realtimesettings.app.baseviews.custom.PreferredActivityTrackerView
import com.garmin.realtimesettings.app.baseviews.custom.PulseOxRangeView
import com.garmin.realtimesettings.app.baseviews.edittext.EditTextView
import com.garmin.realtimesettings.app.baseviews.emptystate.EmptyStateView
import com.garmin.realtimesettings.app.baseviews.emptystate.EmptyStateViewTransform
import com.garmin.realtimesettings.app.baseviews.grid.WatchFaceGridView
import com.garmin.realtimesettings.app.baseviews.multiselectionitem.MultiSelectionItemTransform
import com.garmin.realtimesettings.app.baseviews.multiselectionitem.MultiSelectionItemView
import com.garmin.realtimesettings.app.baseviews.selectionitem.SelectionItemTransform
import com.garmin.realtimesettings.app.baseviews.selectionitem.SelectionItemView
import com.garmin.realtimesettings.app.baseviews.singlelabel.SingleLabelViewWithAccessory
import com.garmin.realtimesettings.app.baseviews.spacer.SpacerView
import com.garmin.realtimesettings.app.baseviews.text.HeaderView
import com.garmin.realtimesettings.app.baseviews.text.InformationTextView
import com.garmin.realtimesettings.app.baseviews.text.TextTransform
import com.garmin.realtimesettings.app.presentationlayer.SettingsDeviceFragment
import com.garmin.realtimesettings.app.transforms.base.DeviceErrorStatusTransform
import com.garmin.realtimesettings.app.transforms.base.DeviceTransform
import com.garmin.realtimesettings.app.transforms.base.FeatureSetupTransform
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import com.garmin.welnonix.app.baseviews.edittext.EditTextTransform
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewType
import com.garmin.welnonix.app.datalayer.SettingsDataModel
import com.garmin.welnonix.app.initialization.AppCoordinator
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.welnonix.app.transforms.base.ViewAccessoryStateTransform

/**
 * Builds a composition's rows into the fragment's list: each row's `type` names its [ViewType],
 * its `transform` the host's transform (the tunnel's), else the type's own. A row whose type has
 * no row view here, or whose view needs a host transform the tunnel doesn't give, is skipped.
 */
class ViewController(private val fragment: SettingsDeviceFragment) {
    private val logger = LogUtil("ViewController")

    fun build(settingsDataModel: SettingsDataModel, settingsViewModel: SettingsViewModel) {
        settingsDataModel.viewAttrs.forEach { viewAttrs ->
            val viewType = ViewType.values().find { it.protoKey == viewAttrs[ViewKeys.TYPE.key] }
            // hostTransform is looked up for every known type, even types whose buildRow ignores
            // it, such as PULSE_OX_RANGE; an unknown type skips both calls.
            val view = viewType?.let { buildRow(it, hostTransform(viewAttrs), settingsViewModel, viewAttrs) }
            // A null view covers both an unmatched type and a buildRow that returns null; either
            // way, the log line prints the raw type value.
            if (view == null) {
                logger.d("build: no row view for ${viewAttrs[ViewKeys.TYPE.key]}, skipping")
            } else {
                // Rows are appended, so their order on screen follows viewAttrs.
                fragment.linearLayout.addView(view)
            }
        }
    }

    /**
     * The transform attribute must be a String. Any other value, or no value, yields null, and the
     * row then falls back to its type's default transform. The tunnel's result is not checked
     * here; buildRow casts it to the kind it needs.
     */
    private fun hostTransform(viewAttrs: Map<String, Any?>): Transform? =
        (viewAttrs[ViewKeys.TRANSFORM.key] as? String)?.let {
            WelnoNixInitializer.appTunnel.getTransforms(fragment.requireContext(), it)
        }

    /**
     * A host transform of the wrong kind is dropped by the as? cast and replaced by the type's
     * default, so a mismatched transform name does not fail the row. DEVICE_VIEW,
     * SINGLE_LABEL_WITH_ACTION_ICON and PREFERRED_ACTIVITY_TRACKER have no default and return null
     * in that case. For example, a DEVICE_VIEW row whose tunnel transform is not a DeviceTransform
     * gets null, and build skips it.
     */
    private fun buildRow(
        viewType: ViewType,
        transform: Transform?,
        viewModel: SettingsViewModel,
        viewAttrs: Map<String, Any?>
    ): View? {
        val context = fragment.requireContext()
        return when (viewType) {
            // HEADER and SPACER take the host transform as it is, possibly null.
            ViewType.HEADER -> HeaderView(fragment, viewModel, transform, viewAttrs)
            ViewType.TEXT -> InformationTextView(fragment, viewModel, transform as? TextTransform ?: TextTransform(context), viewAttrs)
            ViewType.SPACER -> SpacerView(fragment, viewModel, viewAttrs, transform)
            ViewType.ACTION -> ActionView(fragment, viewModel, transform as? ActionViewTransform ?: ActionViewTransform(context), viewAttrs)
            ViewType.SELECTION_ITEM ->
                SelectionItemView(fragment, transform as? SelectionItemTransform ?: SelectionItemTransform(context), viewModel, viewAttrs)
            ViewType.MULTI_SELECTION_ITEM ->
                MultiSelectionItemView(fragment, transform as? MultiSelectionItemTransform ?: MultiSelectionItemTransform(context), viewModel, viewAttrs)
            ViewType.EDIT_TEXT -> EditTextView(fragment, transform as? EditTextTransform ?: EditTextTransform(context), viewModel, viewAttrs)
            ViewType.EMPTY_STATE_VIEW ->
                EmptyStateView(fragment, transform as? EmptyStateViewTransform ?: EmptyStateViewTransform(context), viewModel, viewAttrs)
            ViewType.FEATURE_SETUP ->
                FeatureSetupView(fragment, viewModel, transform as? FeatureSetupTransform ?: FeatureSetupTransform(context), viewAttrs)
            // Any Transform is accepted here, and a plain Transform is used when the host gives
            // none.
            ViewType.IMAGE_CENTER_ALIGNED -> CenterImageView(fragment, transform ?: Transform(context), viewModel, viewAttrs)
            ViewType.DEVICE_ERROR_STATUS_VIEW -> DeviceErrorStatusView(
                fragment, transform as? DeviceErrorStatusTransform ?: DeviceErrorStatusTransform(context), viewModel, viewAttrs
            )
            // The grid also gets the fragment's scroll container, and it uses no transform.
            ViewType.WATCH_FACE_GRID -> WatchFaceGridView(fragment, fragment.nestedScrollView, viewModel, viewAttrs)
            // This row is built from the context alone, with no transform, view model or
            // attributes.
            ViewType.PULSE_OX_RANGE -> PulseOxRangeView(context)
            ViewType.DEVICE_VIEW -> (transform as? DeviceTransform)?.let { DeviceView(fragment, it, viewModel, viewAttrs) }
            ViewType.SINGLE_LABEL_WITH_ACTION_ICON ->
                (transform as? ViewAccessoryStateTransform)?.let { SingleLabelViewWithAccessory(fragment, viewModel, it, viewAttrs) }
            ViewType.PREFERRED_ACTIVITY_TRACKER ->
                (transform as? ViewAccessoryStateTransform)?.let { PreferredActivityTrackerView(fragment, it, viewModel) }
            else -> null
        }
    }

    /** Tells the rows that listen to their transforms to stop, and empties the list. */
    fun disposeViews() {
        // Only children that implement AppCoordinator.RegisterForUpdates are notified, and
        // onDispose runs on each of them before any view is removed.
        fragment.linearLayout.children.forEach { (it as? AppCoordinator.RegisterForUpdates)?.onDispose() }
        fragment.linearLayout.removeAllViews()
    }
}
