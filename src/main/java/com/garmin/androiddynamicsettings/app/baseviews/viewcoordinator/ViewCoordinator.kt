/*
 * Routes taps on dynamic settings rows to the screen, dialog or action they need.
 * handleTransformAction switches on a transform type string and either opens the matching dialog
 * or picker with the fragment's context, the transform, the view model and the row's attribute
 * map, or, for the default type, passes the row's children to navigateToChildren.
 * navigateToChildren builds a new SettingsDataModel and pushes a DynamicSettingsFragment onto the
 * back stack. The label click handlers start other activities: SettingsActivity for sections, the
 * controls menu or saved networks screens for custom features, and an intent built by
 * ZalbeNorInitializer.appTunnel for external settings. Device sync and removal also go through
 * appTunnel, casting the transform it returns for a key. All members live in the companion object,
 * so callers need no instance, and the logger is the only state they share.
 */
package com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator

import android.app.Activity
import android.content.Intent
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import app.dialog.CustomStrideDistanceDialog
import app.dialog.CustomStrideStepsDialog
import app.dialog.StepsGoalDialog
import app.dialog.DatePickerHelper
import app.dialog.FloorsClimbedGoalsDialog
import app.dialog.TotalStepsDialog
import app.dialog.SingleNumberPicker
import app.dialog.HeightPickerDialog
import app.dialog.HydrationDailyGoalDialog
import app.dialog.IntensityMinutesGoalDialog
import app.dialog.IntensityZoneDialog
import app.dialog.WeightDialog
import app.dialog.TimeSelectionDialog
import app.dialog.TotalBottomTimeDialog
import app.dialog.MenstrualCyclePicker
import app.dialog.HydrationContainerPopup

import com.garmin.androiddynamicsettings.app.constants.CustomFeatures
import com.garmin.androiddynamicsettings.app.constants.TransformType
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.androiddynamicsettings.app.datalayer.SettingsDataModel
import app.dsl.helpers.JsonUtil
import app.dsl.helpers.SettingsLogger
import app.di.ZalbeNorInitializer
import com.garmin.androiddynamicsettings.app.features.controlsmenu.boundedcontrolsupport.presenter.BoundedControlsMenuActivity
import com.garmin.androiddynamicsettings.app.features.controlsmenu.unboundedcontrolsupport.presenter.ControlsMenuActivity
import com.garmin.androiddynamicsettings.app.features.wifi.model.WifiNetwork
import com.garmin.androiddynamicsettings.app.features.wifi.presenter.SavedNetworksActivity
import com.garmin.androiddynamicsettings.app.features.wifi.presenter.TestNetworkActivity
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsActivity
import com.garmin.androiddynamicsettings.app.presentationlayer.DynamicSettingsFragment
import com.garmin.android.apps.explore.R.id as IdRes
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.transforms.menu.MenuDeviceSyncTransform
import com.garmin.androiddynamicsettings.app.transforms.menu.MenuRemoveDeviceTransform

/**
 * A helper class that handles various utilities used by the settings fragments and activities.
 * */
abstract class ViewCoordinator {

    companion object {
        /**
         * One logger shared by every helper below, so all of their messages carry the same tag.
         */
        private val logger = SettingsLogger("ViewCoordinatorUtility")

        /**
         * Launches a section of Dynamic Settings.
         * @param section refers to the name of the section that we want to open.
         * @param activity the current activity from which we want to launch the section.
         * @param deepLinkKey the deep link key for which we might want to land directly on a view.
         * */
        fun deepLinkInSection(
            section: String,
            deepLinkKey: String?,
            activity: FragmentActivity
        ) {
            logger.info("deepLinkInSection: Section $section Location: $deepLinkKey")
            // The section name and deep link key ride as extras on a plain SettingsActivity
            // intent. handleSectionLabelClick uses the same section extra key but never sets the
            // deep link key.
            val intent = Intent(activity, SettingsActivity::class.java)
            intent.putExtra("DynamicSettingInitializer_Section", section)
            // deepLinkKey is nullable, so a caller with no target view still puts the key, only
            // with a null value.
            intent.putExtra("DynamicSettingInitializer_SectionDeepLinkKey", deepLinkKey)
            activity.startActivity(intent)
        }

        /**
         * Hands the remove device action to the menu's remove device transform.
         */
        fun handleDeviceRemoval(mFragment: Fragment, key: String) {
            logger.info("handleDeviceRemoval")

            // Precondition: appTunnel must be set and must return a MenuRemoveDeviceTransform for
            // this key. If it is null or returns another type, the unchecked cast throws instead
            // of failing quietly.
            val transform = (ZalbeNorInitializer.appTunnel?.getTransforms(
                mFragment.requireContext(), key
            ) as MenuRemoveDeviceTransform)

            // The remove action is started by passing the localized remove device label as the
            // transform's parameter; no value is written through the view model here.
            transform.setParameters(
                mFragment.requireContext().getString(StringIds.action_remove_device)
            )
        }

        /**
         * Hands the sync action to the menu's device sync transform.
         */
        fun handleSyncDevice(mFragment: Fragment, key: String) {
            // Same lookup and cast rule as handleDeviceRemoval, but here it must yield a
            // MenuDeviceSyncTransform, and startSync is called on the result right away.
            logger.info("handleSyncDevice")

            (ZalbeNorInitializer.appTunnel?.getTransforms(mFragment.requireContext(), key)
                    as MenuDeviceSyncTransform).startSync()
        }

        /**
         * Opens the dialog or picker matching the transform type of the setting.
         * For the default transform type it navigates to the children of the view.
         * */
        fun handleTransformAction(
            transformType: String, mFragment: Fragment, transform: SettingsTransform,
            viewModel: SettingsViewModel2, viewAttr: Map<String, Any?>
        ) {
            logger.debug("handleTransformAction: for transform $transformType")
            // transformType is matched against the raw value string of each TransformType entry,
            // so callers must pass that string and not the enum name. Every branch gets the same
            // four arguments; only the show method's name differs per dialog class.
            when (transformType) {
                TransformType.CUSTOM_STRIDE_DISTANCE.value -> CustomStrideDistanceDialog(
                    mFragment.requireContext(),
                    transform,
                    viewModel,
                    viewAttr
                ).show()

                TransformType.CUSTOM_STRIDE_STEPS.value -> CustomStrideStepsDialog(
                    mFragment.requireContext(),
                    transform,
                    viewModel,
                    viewAttr
                ).show()

                TransformType.DAILY_STEPS.value -> StepsGoalDialog(
                    mFragment.requireContext(),
                    transform,
                    viewModel,
                    viewAttr
                ).show()

                // Birth date and generic date settings share one date picker helper; which of the
                // two it is can only be told from the transform and attributes it receives.
                TransformType.BIRTH_DATE.value,
                TransformType.DATE_PICKER.value -> {
                    DatePickerHelper(
                        mFragment.requireContext(),
                        transform,
                        viewModel,
                        viewAttr
                    ).showDatePicker()
                }

                // The default type opens no dialog and drills into the row's children. If getChild
                // returns null the tap does nothing, because navigateToChildren is skipped and its
                // missing-children log is never reached.
                TransformType.DEFAULT.value -> {
                    val children = viewModel.getChild(viewAttr)
                    if (children != null) {
                        navigateToChildren(mFragment, viewModel, viewAttr, children)
                    }
                }

                TransformType.FLOORS_CLIMBED.value -> FloorsClimbedGoalsDialog(
                    mFragment.requireContext(),
                    transform,
                    viewModel,
                    viewAttr
                ).show()

                TransformType.TOTAL_STEPS.value -> TotalStepsDialog(
                    mFragment.requireContext(),
                    transform,
                    viewModel,
                    viewAttr
                ).show()

                // Labelled and plain pickers both use the single number picker, so any difference
                // between them has to come from viewAttr.
                TransformType.PICKER_LABEL.value,
                TransformType.PICKER.value -> {
                    SingleNumberPicker(
                        mFragment.requireContext(),
                        transform,
                        viewModel,
                        viewAttr
                    ).showNumberPicker()
                }

                TransformType.HEIGHT_PICKER.value -> HeightPickerDialog(
                    mFragment.requireContext(),
                    transform,
                    viewModel,
                    viewAttr
                ).showHeightPicker()

                TransformType.HYDRATION_DAILY_GOAL.value -> HydrationDailyGoalDialog(
                    mFragment.requireContext(),
                    transform,
                    viewModel,
                    viewAttr
                ).show()

                TransformType.INTENSITY_MINUTES.value -> IntensityMinutesGoalDialog(
                    mFragment.requireContext(),
                    transform,
                    viewModel,
                    viewAttr
                ).show()

                // Both intensity zones share one dialog, which tells them apart only through the
                // transform and viewAttr it gets.
                TransformType.MODERATE_INTENSITY_ZONE.value,
                TransformType.VIGOROUS_INTENSITY_ZONE.value -> IntensityZoneDialog(
                    mFragment.requireContext(),
                    transform,
                    viewModel,
                    viewAttr
                ).showDialog()

                TransformType.WEIGHT_PICKER.value -> WeightDialog(
                    mFragment.requireContext(),
                    transform,
                    viewModel,
                    viewAttr
                ).show()

                // Bed time, wake time and generic time pickers all open the same time selection
                // dialog.
                TransformType.SLEEP_BED_TIME_PICKER.value,
                TransformType.SLEEP_WAKE_TIME_PICKER.value,
                TransformType.TIME_PICKER.value -> TimeSelectionDialog(
                    mFragment.requireContext(),
                    transform,
                    viewModel,
                    viewAttr
                ).showTimePicker()

                TransformType.TOTAL_BOTTOM_TIME.value -> TotalBottomTimeDialog(
                    mFragment.requireContext(),
                    transform,
                    viewModel,
                    viewAttr
                ).show()

                // Period duration and cycle length share the menstrual cycle picker.
                TransformType.PERIOD_DURATION.value,
                TransformType.PERIOD_CYCLE_LENGTH.value -> MenstrualCyclePicker(
                    mFragment.requireContext(),
                    transform,
                    viewModel,
                    viewAttr
                ).showMenstrualCyclePicker()

                TransformType.HYDRATION_CONTAINER.value ->HydrationContainerPopup(
                    mFragment.requireContext(),
                    transform,
                    viewModel,
                    viewAttr
                ).showHydrationPopup()

                else -> {
                    // An unrecognised type only logs an error; the tap shows no UI and changes no
                    // value.
                    logger.error("setDoubleLabelClickListener: unknown transform type $transformType")
                }
            }
        }

        /**
         * Opens the next level of setting views built from the children of the view.
         * When no children are passed in, they are looked up through the view model.
         * */
        fun navigateToChildren(
            fragment: Fragment,
            viewModel: SettingsViewModel2,
            viewAttr: Map<String, Any?>,
            children: Map<*, *>?
        ) {
            // A non-null children map from the caller wins; otherwise the view model is asked.
            // handleTransformAction always passes a non-null map, so the lookup here only runs for
            // other callers that pass null.
            val childEntry = children ?: viewModel.getChild(viewAttr)

            if (childEntry != null) {
                logger.info("Navigation to children for: ${viewAttr[ViewKeys.TITLE.key]}")
                // The child screen's menu items come from the children map's menu items entry; a
                // missing entry or one of another type gives null through the safe cast.
                val dataModel = SettingsDataModel().apply {
                    menuItems = childEntry[ViewKeys.MENU_ITEMS.key] as? MutableList<Map<String, Any?>>
                }
                // The settings list is required: without it no screen is opened and only an
                // exception log is written.
                val childViewAttr: MutableList<Map<String, Any?>>? =
                    childEntry[ViewKeys.SETTINGS.key] as? MutableList<Map<String, Any?>>
                if (childViewAttr != null) {
                    dataModel.viewAttrs = childViewAttr
                    // The child model takes the current model's data values, so the new screen
                    // reads the same values as its parent and the values do not have to be loaded
                    // again.
                    dataModel.dataValues = viewModel.settingsDataModel.dataValues
                    // The title comes from the parent row's child entry, not from the children
                    // map. Example: a child entry whose title is Alarms gives the screen the title
                    // Alarms; with no child entry the default title string is used and showSearch
                    // keeps its default.
                    val currentView = viewAttr[ViewKeys.CHILD.key] as? Map<String, Any?>
                    dataModel.title = if (currentView != null) {
                        // showSearch is taken from the child entry's persist-on-selection flag and
                        // is false when that flag is absent.
                        dataModel.showSearch = (currentView[ViewKeys.PERSIST_ON_SELECTION.key] as Boolean?) ?: false
                        "${currentView[ViewKeys.TITLE.key]}"
                    } else {
                        fragment.getString(StringIds.default_title)
                    }

                    val settingsFragment = DynamicSettingsFragment.newInstance(dataModel)
                    // replace swaps out whatever is in fragment_container, and addToBackStack lets
                    // the back button return to the parent list.
                    fragment.requireActivity().supportFragmentManager.beginTransaction()
                        .replace(IdRes.fragment_container, settingsFragment)
                        .addToBackStack(settingsFragment.tag)
                        .commit()
                } else {
                    logger.logException("View Attrs empty for the view: ${viewAttr[ViewKeys.TITLE.key]}")
                }
            } else {
                logger.logException("Children not found for the view: ${viewAttr[ViewKeys.TITLE.key]}")
            }
        }

        /**
         * Opens the screen tied to a custom feature name. Both controls variants start their
         * activity for a result with request code 9631 and pass the view model's controls data
         * plus this row's controls attribute; they differ only in the activity class and in
         * calling getControlsMenuData versus getControlsMenu.
         */
        fun handleCustomLabelClick(
            viewModel: SettingsViewModel2,
            viewAttr:  Map<String, Any?>,
            custom: String,
            mFragment: Fragment
        ) {
            logger.info("setSingleLabelClickListener: Custom $custom")
            // activity is null while the fragment is detached, and then only a toast is shown.
            val activity = mFragment.activity
            if (activity != null) {
                if (custom == CustomFeatures.CONTROLS.value) {
                    val intent = Intent(activity, ControlsMenuActivity::class.java)
                    intent.putExtra(
                        "SETTINGS_CONTROLS_MENU_BUNDLE", viewModel.getControlsMenuData()
                    )
                    intent.putExtra(
                        "VIEW_ATTR_BUNDLE", viewModel.getControlsMenuViewAttribute(viewAttr)
                    )
                    activity.startActivityForResult(intent, 9631)
                } else if (custom == CustomFeatures.CONTROLS_BOUNDED.value) {
                    val intent = Intent(activity, BoundedControlsMenuActivity::class.java)
                    intent.putExtra(
                        "SETTINGS_CONTROLS_MENU_BUNDLE", viewModel.getControlsMenu()
                    )
                    intent.putExtra(
                        "VIEW_ATTR_BUNDLE", viewModel.getControlsMenuViewAttribute(viewAttr)
                    )
                    activity.startActivityForResult(intent, 9631)
                } else if (custom == CustomFeatures.WIFI.value) {
                    // Wi-Fi rows open saved networks through the activity's own intent factory and
                    // expect no result.
                    activity.startActivity(SavedNetworksActivity.createIntent(activity))
                } else {
                    // Any other custom value falls back to opening SettingsActivity with no
                    // section extra.
                    activity.startActivity(Intent(activity, SettingsActivity::class.java))
                }
            } else {
                Toast.makeText(
                    mFragment.requireContext(),
                    mFragment.getString(StringIds.error_no_activity),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        /**
         * Hands an external setting to the host app. All current data values are serialized to
         * JSON and sent with the external type and the row title to
         * appTunnel.createSettingsIntent, which may return null.
         */
        fun handleExternalLabelClick(
            extType: String,
            viewAttr:  Map<String, Any?>,
            viewModel: SettingsViewModel2,
            mFragment: Fragment
        ) {
            logger.info("setSingleLabelClickListener: External $extType")
            val title = viewAttr[ViewKeys.TITLE.key] as String?
            val jsonData = JsonUtil.toJson(viewModel.settingsDataModel.dataValues)
            val intent = ZalbeNorInitializer.appTunnel?.createSettingsIntent(
                mFragment.requireContext(), extType, jsonData, title
            )
            if (intent != null) {
                // Use the request code carried by the intent, if any
                val requestCodeKey = "zalbeNorRequestCodeKey"
                // The host intent may carry its own request code. Example: an extra of 42 starts
                // the activity with 42; with no extra, the fixed code 963 is used. A non-int extra
                // under that key also gives 963, because getIntExtra returns its default.
                val requestCode: Int = if (intent.hasExtra(requestCodeKey)) intent.getIntExtra(
                    requestCodeKey, 963
                ) else 963

                val activity = mFragment.activity
                if (activity != null) {
                    activity.startActivityForResult(intent, requestCode)
                } else {
                    Toast.makeText(
                        mFragment.requireContext(),
                        mFragment.getString(StringIds.error_no_activity),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                // A null intent, from a missing tunnel or the host declining, is only logged and
                // nothing is started.
                logger.info("Did not get the intent from the consuming App. Consuming App might have shown a relevant error message")
            }
        }

        /**
         * Opens a section with no deep link key, shown as a new SettingsActivity.
         */
        fun handleSectionLabelClick(
            section: String,
            mFragment: Fragment
        ) {
            logger.info("setSingleLabelClickListener: Section $section")
            val activity = mFragment.activity
            if (activity != null) {
                val intent = Intent(activity, SettingsActivity::class.java)
                intent.putExtra("DynamicSettingInitializer_Section", section)
                activity.startActivity(intent)
            } else {
                Toast.makeText(
                    mFragment.requireContext(),
                    mFragment.getString(StringIds.error_no_activity),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        /**
         * Starts the network test screen for the given network through that activity's intent
         * factory, with no check on the activity's state.
         */
        fun openNetworkTest(
            activity: Activity,
            network: WifiNetwork
        ) {
            activity.startActivity(TestNetworkActivity.createIntent(activity, network))
        }

        /**
         * Tells the view model that the value under this row's value id changed, passing null as
         * the new value. The id is built by string interpolation, so a missing value id key
         * becomes the text null.
         */
        fun updateValueId(
            viewModel: SettingsViewModel2,
            viewAttr: Map<String, Any?>
        ) {
            viewModel.updateValueAndNotify("${viewAttr[ViewKeys.VALUE_ID.key]}", null)
        }
    }
}
