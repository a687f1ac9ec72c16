/*
 * Turns a settings data model into rows inside a fragment's linear layout. buildViews walks the
 * model's view attributes, keeps those the view model accepts, and hands each one to frameView.
 * frameView picks a transform through bindTransform, then picks a row view by the item's type key,
 * wires click helpers and appends the row. bindTransform and createContainerView first ask
 * ZalbeNorInitializer.appTunnel and fall back to local choices when it is null or returns null.
 * Rows are appended in model order to settingsFragment.linearLayout, which disposeViews later
 * walks to release Disposable rows.
 */
package settingsview

import android.content.Context
import android.view.View
import androidx.core.view.children
import androidx.fragment.app.Fragment
import app.di.Disposable
import app.di.ZalbeNorInitializer
import app.dsl.helpers.SettingsLogger
import com.garmin.android.apps.explore.R.layout as LayoutRes
import app.selection.DoubleLabelView
import app.selection.HeaderView
import app.selection.InteractiveTextView
import app.selection.SelectedOptionView
import app.selection.SingleLabelAccessoryView
import app.selection.SingleLabelView
import app.selection.SpacerRowView
import app.selection.SwitchView
import app.selection.TextRowView
import app.settings.transform.AcclimationSleepTrackingTransform
import app.settings.transform.AgeTransform
import app.settings.transform.AllBottomTimeTransform
import app.settings.transform.AudioPromptTransform
import app.settings.transform.BirthDatePickerTransform
import app.settings.transform.BooleanDependencyTransform
import app.settings.transform.JapanTransform
import app.settings.transform.DisplayLookupTransform
import app.settings.transform.FloorsClimbedTransform
import app.settings.transform.HeightPickerTransform2
import app.settings.transform.HydrationContainerTransform
import app.settings.transform.HydrationDailyGoalTransform
import app.settings.transform.IntensityMinutesTransform
import app.settings.transform.ModerateIntensityZoneTransform
import app.settings.transform.NumberPickerTransform
import app.settings.transform.PeriodCycleLengthTransform
import app.settings.transform.PeriodDurationTransform
import app.settings.transform.SoundsAlertTransform
import app.settings.transform.StepsGoalTransform
import app.settings.transform.StrideCalculationTransform
import app.settings.transform.StrideDistanceTransform
import app.settings.transform.StrideStepsTransform
import app.settings.transform.SwitchViewTransform
import app.settings.transform.TimePickerTransform2
import app.settings.transform.TotalBottomTimeTransform
import app.settings.transform.TotalStepsTransform
import app.settings.transform.VigorousIntensityZoneTransform
import app.settings.transform.WeightPickerTransform
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SelectionTransform2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.DoubleLabelClickHelper
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.ItemClickHelper
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.SingleLabelClickCoordinator
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.SwitchClickCoordinator
import com.garmin.androiddynamicsettings.app.constants.ContainerContent
import com.garmin.androiddynamicsettings.app.constants.TransformType
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.androiddynamicsettings.app.constants.ViewType
import com.garmin.androiddynamicsettings.app.datalayer.SettingsDataModel
import com.garmin.androiddynamicsettings.app.presentationlayer.DynamicSettingsFragment
import com.garmin.androiddynamicsettings.app.transforms.base.ViewAccessoryStateTransform
import com.garmin.androiddynamicsettings.app.transforms.custom.SleepBedTimeTransform
import com.garmin.androiddynamicsettings.app.transforms.custom.SleepWakeTimeTransform
import com.garmin.androiddynamicsettings.app.transforms.custom.SmartNotificationsTransform

/**
 * Holds the fragment whose linearLayout receives every row, so one controller serves one fragment.
 * frameView still takes its own fragment argument, which it uses for context, inflation and
 * listeners.
 */
class SettingsViewController(private val settingsFragment: DynamicSettingsFragment) {
    private val log = SettingsLogger("ViewController")

    /**
     * Builds rows in the order of settingsDataModel.viewAttrs. Nothing here clears linearLayout,
     * so calling this twice on the same fragment appends a second set of rows.
     */
    fun buildViews(settingsDataModel: SettingsDataModel, settingsViewModel: SettingsViewModel2) {
        // remove default padding from container
        try {
            // Only the first item decides the container padding. If the list is empty, first()
            // throws; the exception is logged, and the loop below then does nothing.
            resetPadding(settingsDataModel.viewAttrs.first() as UiAttributes)
        } catch (ex: NoSuchElementException) {
            log.logException("No elements in the UI Composition")
        }

        // Each item is cast to UiAttributes only after isAndroidFeature accepts it. Rejected items
        // are logged by title and produce no row.
        settingsDataModel.viewAttrs.forEach { item ->
            log.info("build: framing view for $item")
            // frameView gets settingsFragment as its fragment, so each row is built with the same
            // fragment it is added to.
            if (settingsViewModel.isAndroidFeature(item)) frameView(settingsFragment, settingsViewModel, item as UiAttributes)
            else log.debug("build: ${item[ViewKeys.TITLE.key]} is not supported. skipping...")
        }
    }

    fun disposeViews() {
        // Only children that implement Disposable are told to dispose. Other rows are left
        // untouched.
        settingsFragment.linearLayout.children.forEach { child ->
            (child as? Disposable)?.onDispose()
        }
    }

    /**
     * Returns the transform for a type string. A non-null result from appTunnel.getTransforms wins
     * over every local mapping, so it can override even a listed type. The local table is used
     * only when appTunnel is null or returns null.
     */
    fun bindTransform(context: Context, transformType: String): SettingsTransform {
        log.info("bindTransform: $transformType")
        return ZalbeNorInitializer.appTunnel?.getTransforms(context, transformType)
            ?: run {
                // The return inside run exits bindTransform itself. Branches are checked top to
                // bottom and the first equal value wins. Any string equal to none of the listed
                // values ends in DisplayLookupTransform.
                return when {
                    transformType == TransformType.AGE.value -> AgeTransform(context)
                    transformType == TransformType.ALERT_TONES.value -> SoundsAlertTransform(context)
                    // Both boolean types use the same class and differ only in the flag: true for
                    // ALL_BOOLEAN, false for ANY_BOOLEAN.
                    transformType == TransformType.ALL_BOOLEAN.value -> BooleanDependencyTransform(true, context)
                    transformType == TransformType.ANY_BOOLEAN.value -> BooleanDependencyTransform(false, context)
                    transformType == TransformType.AUDIO_PROMPT_FREQUENCY.value -> AudioPromptTransform(context)
                    // BIRTH_DATE and DATE_PICKER both map to BirthDatePickerTransform.
                    transformType == TransformType.BIRTH_DATE.value -> BirthDatePickerTransform(context)
                    transformType == TransformType.BLOOD_EFFICIENCY.value -> JapanTransform(context)
                    transformType == TransformType.CUSTOM_STRIDE_CALCULATION.value -> StrideCalculationTransform(context)
                    transformType == TransformType.CUSTOM_STRIDE_DISTANCE.value -> StrideDistanceTransform(context)
                    transformType == TransformType.CUSTOM_STRIDE_STEPS.value -> StrideStepsTransform(context)
                    transformType == TransformType.DAILY_STEPS.value -> StepsGoalTransform(context)
                    transformType == TransformType.DATE_PICKER.value -> BirthDatePickerTransform(context)
                    transformType == TransformType.FLOORS_CLIMBED.value -> FloorsClimbedTransform(context)
                    transformType == TransformType.HEIGHT_PICKER.value -> HeightPickerTransform2(context)
                    transformType == TransformType.HYDRATION_CONTAINER.value -> HydrationContainerTransform(context)
                    transformType == TransformType.HYDRATION_DAILY_GOAL.value -> HydrationDailyGoalTransform(context)
                    transformType == TransformType.INTENSITY_MINUTES.value -> IntensityMinutesTransform(context)
                    transformType == TransformType.MODERATE_INTENSITY_ZONE.value -> ModerateIntensityZoneTransform(context)
                    transformType == TransformType.PERIOD_CYCLE_LENGTH.value -> PeriodCycleLengthTransform(context)
                    transformType == TransformType.PERIOD_DURATION.value -> PeriodDurationTransform(context)
                    // PICKER and PICKER_LABEL share one NumberPickerTransform branch.
                    transformType == TransformType.PICKER.value || transformType == TransformType.PICKER_LABEL.value -> NumberPickerTransform(context)
                    transformType == TransformType.PULSE_OX_III.value -> AcclimationSleepTrackingTransform(context)
                    transformType == TransformType.SLEEP_BED_TIME_PICKER.value -> SleepBedTimeTransform(context)
                    transformType == TransformType.SLEEP_WAKE_TIME_PICKER.value -> SleepWakeTimeTransform(context)
                    transformType == TransformType.SMART_NOTIFICATIONS.value -> SmartNotificationsTransform(context)
                    transformType == TransformType.TIME_PICKER.value -> TimePickerTransform2(context)
                    transformType == TransformType.TOTAL_BOTTOM_TIME.value -> TotalBottomTimeTransform(context)
                    transformType == TransformType.TOTAL_BOTTOM_TIME_ALL_DIVES.value -> AllBottomTimeTransform(context)
                    transformType == TransformType.TOTAL_STEPS.value -> TotalStepsTransform(context)
                    transformType == TransformType.VIGOROUS_INTENSITY_ZONE.value -> VigorousIntensityZoneTransform(context)
                    transformType == TransformType.WEIGHT_PICKER.value -> WeightPickerTransform(context)
                    else -> DisplayLookupTransform(context)
                }
            }
    }

    /**
     * Appends at most one row for item. The transform is resolved before the type is inspected, so
     * bindTransform (and appTunnel) runs for every item, even when the chosen branch ignores it,
     * as SELECTION and SWITCH do. requireContext throws if the fragment is not attached.
     */
    fun frameView(fragment: Fragment, settingsViewModel: SettingsViewModel2, item: UiAttributes) {
        log.debug("frameView:")
        // A null transform type from the view model falls back to TransformType.DEFAULT.value, so
        // bindTransform always receives a string.
        val transformType = settingsViewModel.getTransformType(item) ?: TransformType.DEFAULT.value
        val context = fragment.requireContext()
        val settingsTransform = bindTransform(context, transformType)

        // Branches compare the item's type value, and the first match wins. A type that matches
        // none of them adds no row and logs nothing beyond the debug line above.
        when {
            item[ViewKeys.TYPE.key] == ViewType.CONTAINER.value -> {
                log.info("frame-view: Container")
                // createContainerView can return null, for example for an unknown content name
                // with no appTunnel. In that case apply is skipped and no row is added; otherwise
                // the container gets the double-label click listener before it is attached.
                createContainerView(settingsViewModel.getContent(item), fragment, settingsViewModel)?.apply {
                    DoubleLabelClickHelper.setDoubleLabelClickListener(fragment, this, transformType, settingsTransform, settingsViewModel, item)
                    settingsFragment.linearLayout.addView(this)
                }
            }

            // DEVICE only logs an error naming the bound transform class; no row is added.
            item[ViewKeys.TYPE.key] == ViewType.DEVICE.value -> {
                log.info("frameView: DEVICE IMAGE")
                log.error("frameView: required DeviceTransform and found " + settingsTransform::class.simpleName)
            }

            item[ViewKeys.TYPE.key] == ViewType.DOUBLE_LABEL.value -> {
                log.info("frameView: DOUBLE_LABEL")
                // The row gets two listeners: one on the whole row, and a row-accessory listener
                // on its removeTextView. Both use the same transform type and transform.
                DoubleLabelView(fragment, settingsTransform, settingsViewModel, item)
                    .run {
                        DoubleLabelClickHelper.setDoubleLabelClickListener(fragment, this, transformType, settingsTransform, settingsViewModel, item)
                        ItemClickHelper.setRowAccessoryClickListener(fragment, this.removeTextView, transformType, settingsTransform, settingsViewModel, item)
                        settingsFragment.linearLayout.addView(this)
                    }
            }

            // FEATURE_SETUP, like DEVICE, only logs; no row is added.
            item[ViewKeys.TYPE.key] == ViewType.FEATURE_SETUP.value -> {
                log.info("frameView: BADGE_VIEW")
                log.error("frameView: required BadgeTransform and found " + settingsTransform::class.simpleName)
            }

            item[ViewKeys.TYPE.key] == ViewType.HEADER.value -> {
                log.info("frameView: HEADER")
                // The header's action text gets a row-accessory listener with null for both the
                // transform type and the transform, unlike the DOUBLE_LABEL accessory.
                HeaderView(fragment, settingsViewModel, settingsTransform, item)
                    .run {
                        ItemClickHelper.setRowAccessoryClickListener(
                            fragment,
                            this.headerActionTextView,
                            null,
                            null,
                            settingsViewModel,
                            item
                        )
                        settingsFragment.linearLayout.addView(this)
                    }
            }

            item[ViewKeys.TYPE.key] == ViewType.INTERACTIVE_TEXT.value -> {
                log.info("frameView: INTERACTIVE_TEXT")
                InteractiveTextView(fragment, settingsViewModel, settingsTransform, item)
                    .run { settingsFragment.linearLayout.addView(this) }
            }

            // Four accessory row types share this branch, and all of them need a
            // ViewAccessoryStateTransform.
            item[ViewKeys.TYPE.key] == ViewType.PREFERRED_ACTIVITY_TRACKER.value
                    || item[ViewKeys.TYPE.key] == ViewType.FIND_MY_DEVICE.value
                    || item[ViewKeys.TYPE.key] == ViewType.ALERT_VOLUME.value
                    || item[ViewKeys.TYPE.key] == ViewType.HAND_ALIGNMENT.value -> {
                log.info("frameView: SINGLE_LABEL_VIEW_WITH_ACCESSORY")
                // The cast happens before the view is built. A wrong transform type therefore
                // throws ClassCastException, which is logged with the type and transform and
                // leaves no row. Inside apply, this is the new view and this@run is the cast
                // transform passed to the coordinator.
                try {
                    (settingsTransform as ViewAccessoryStateTransform)
                        .run {
                            SingleLabelAccessoryView(
                                fragment,
                                settingsViewModel,
                                this,
                                item
                            )
                                .apply {
                                    SingleLabelClickCoordinator.setSingleLabelViewWithAccessoryClickListener(
                                        fragment,
                                        this,
                                        this@run
                                    )
                                    settingsFragment.linearLayout.addView(
                                        this
                                    )
                                }
                        }
                } catch (ex: ClassCastException) {
                    log.error("Type: $transformType Transform: $settingsTransform is not of type ViewAccessoryStateTransform")
                }
            }
            // PULSE_OX and BLOOD_EFFICIENCY rows are not built here; only an error is logged.
            item[ViewKeys.TYPE.key] == ViewType.PULSE_OX.value || item[ViewKeys.TYPE.key] == ViewType.BLOOD_EFFICIENCY.value -> {
                log.error("Transform not of type PulseOxTransform")
            }
            item[ViewKeys.TYPE.key] == ViewType.SELECTION.value -> {
                log.info("frameView: SELECTION")
                // SELECTION ignores settingsTransform and asks appTunnel again for the same type.
                // The result is used only if it is a SelectionTransform2. A null tunnel, a null
                // result or any other class leads to a new SelectionTransform2.
                val trans = ZalbeNorInitializer.appTunnel?.getTransforms(fragment.requireContext(),transformType) as? SelectionTransform2
                    ?: SelectionTransform2(fragment.requireContext())
                SelectedOptionView(fragment, trans , settingsViewModel, item)
                    .also { ItemClickHelper.setItemClickListener(fragment as DynamicSettingsFragment, it, trans, settingsViewModel, item)                    }
                    .also {
                        settingsFragment.linearLayout.addView(it)
                    }
            }
            item[ViewKeys.TYPE.key] == ViewType.SINGLE_LABEL.value -> {
                log.info("frameView: SINGLE_LABEL")
                SingleLabelView(fragment, settingsViewModel, settingsTransform, item)
                    .run {
                        // The single-label click listener receives the view model and item but not
                        // the transform.
                        SingleLabelClickCoordinator.setSingleLabelClickListener(fragment, this, settingsViewModel, item)
                        settingsFragment.linearLayout.addView(this)
                    }
            }
            item[ViewKeys.TYPE.key] == ViewType.SPACER.value -> {
                log.info("frameView: SPACER")
                // Spacer rows take no transform and get no listener.
                SpacerRowView(fragment, settingsViewModel, item)
                    .run { settingsFragment.linearLayout.addView(this) }
            }
            item[ViewKeys.TYPE.key] == ViewType.SWITCH.value -> {
                log.info("frameView: SWITCH")
                // SWITCH always uses a new SwitchViewTransform whatever the transform type, and
                // the click listener goes on the inner switchView, not the row.
                val trans = SwitchViewTransform(fragment.requireContext())
                SwitchView(fragment,trans, settingsViewModel, item)
                    .also {
                        // The checked-change listener gets the same trans instance the view was
                        // built with, so the view and the listener share one transform.
                        SwitchClickCoordinator.setSwitchCheckedChangeListener(fragment, it.switchView, settingsViewModel, trans, item)
                        settingsFragment.linearLayout.addView(it)
                    }
            }

            item[ViewKeys.TYPE.key] == ViewType.TEXT.value -> {
                log.info("frameView: TEXT")
                // TEXT rows, like INTERACTIVE_TEXT rows, are appended with no listener set here.
                TextRowView(fragment, settingsViewModel, settingsTransform, item)
                    .run { settingsFragment.linearLayout.addView(this) }
            }
        }
    }

    /**
     * Returns the view for a container's content name, or null. Two content names are inflated
     * from local layouts. Every other name, including null, goes to appTunnel.createFragmentView
     * with the composition live data, and the result is null when appTunnel is null.
     */
    fun createContainerView(contentName: String?, fragment: Fragment, settingsViewModel: SettingsViewModel2): View? {
        return when (contentName) {
            ContainerContent.PULSE_OX_RANGE.value -> {
                // Inflated with a null parent, so the view comes back unattached and the root
                // layout params from the XML are not applied. frameView attaches it with addView.
                fragment.layoutInflater.inflate(LayoutRes.pulseOxRange, null)
            }
            ContainerContent.INTENSITY_MINUTES_EQUATION.value -> {
                fragment.layoutInflater.inflate(LayoutRes.intensityMinutesEquation,null)
            }
            else -> ZalbeNorInitializer.appTunnel?.createFragmentView(contentName, fragment, settingsViewModel.getCompositionLiveData())
        }
    }

    /**
     * Zeroes all four paddings of linearLayout only when the given item is HEADER, SPACER or
     * DEVICE. For example, a HEADER first item gives padding 0, while a TEXT first item leaves the
     * padding unchanged. A missing type key gives null from ?.toString(), so it also keeps the
     * padding. Nothing here restores padding afterward.
     */
    fun resetPadding(item: UiAttributes) {
        if (item[ViewKeys.TYPE.key]?.toString() == ViewType.HEADER.value
                || item[ViewKeys.TYPE.key]?.toString() == ViewType.SPACER.value
                || item[ViewKeys.TYPE.key]?.toString() == ViewType.DEVICE.value ) {
            settingsFragment.linearLayout.setPadding(0, 0, 0, 0)
        }
    }
}
