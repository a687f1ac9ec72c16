/*
 * Sets click listeners for two kinds of settings row controls. A selectable item writes its value
 * into the view model, syncs the transform's checked state from the formatted value and then tells
 * the SelectionListener, all without a network check. A row accessory is gated on the network, and
 * its view id then picks the action. The help button navigates into the row's children. The remove
 * button clears the stored value, through the transform for hydration containers or through
 * ViewCoordinator.updateValueId otherwise.
 */
package com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator

import android.view.View
import androidx.fragment.app.Fragment
import app.di.ZalbeNorInitializer
import app.dsl.helpers.SettingsLogger
import com.garmin.android.apps.explore.R.id as IdRes
import app.selection.SelectedOptionView.SelectionListener
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SelectionTransform2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.constants.TransformType
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsBaseActivity

internal abstract class ItemClickHelper {
    companion object {
        private val logger = SettingsLogger("ItemClick")

        fun setItemClickListener(
            selectionClickListener: SelectionListener,
            view: View, transform: SelectionTransform2, settingsViewModel: SettingsViewModel2,
            viewAttrs: MutableMap<String, Any>
        ) {
            view.setOnClickListener {
                // The value is written before getFormattedValue is called, so the check on the
                // next line reads the model after this write. Null is passed as the value argument
                // here.
                transform.setValueInDataModel(settingsViewModel, viewAttrs, null)
                // A null formatted value is checked as the empty string.
                transform.checkDataValue(settingsViewModel.getFormattedValue(viewAttrs)?:"")
                // The listener is told only after both the data model and the transform have been
                // updated.
                selectionClickListener.selectionMade()
            }
        }

        // This handles the help ("?") and remove accessories of a row
        fun setRowAccessoryClickListener(
            fragment: Fragment,
            view: View,
            transformType: String?,
            transform: SettingsTransform?,
            settingsViewModel: SettingsViewModel2,
            viewAttrs: MutableMap<String, Any>
        ) {
            logger.info("setRowAccessoryClickListener: ")

            view.setOnClickListener {
                val settingsBaseActivity = fragment.activity as? SettingsBaseActivity
                if (settingsBaseActivity?.validateInternetConnectionAndShowRelevantMessage() == true
                    || (settingsBaseActivity == null && ZalbeNorInitializer.appTunnel?.isNetworkAvailable() == true)
                ) {

                    // Only the help and remove button ids do anything. A listener set on any other
                    // view ignores the click.
                    when (view.id) {
                        IdRes.help_button -> {
                            logger.debug("setRowAccessoryClickListener: Help clicked.")
                            // A help button on a row without children does nothing.
                            settingsViewModel.getChild(viewAttrs)?.let { children ->
                                ViewCoordinator.navigateToChildren(
                                    fragment,
                                    settingsViewModel,
                                    viewAttrs,
                                    children
                                )
                            }
                        }

                        IdRes.remove_button -> {
                            logger.debug("setRowAccessoryClickListener: Remove clicked.")
                            // Worked cases: when both the transform and its type are set, the
                            // hydration or default branch runs. A null transform falls to the run
                            // block and the default removal. So does a non-null transform with a
                            // null type, because the inner let then yields null.
                            transform?.let { innerTransform ->
                                transformType?.let { transformType ->
                                    logger.info("setDoubleLabelClickListener: Got transform type $transformType")

                                    // A hydration container is cleared by storing an empty list,
                                    // not by updateValueId.
                                    if (transformType == TransformType.HYDRATION_CONTAINER.value) {
                                        innerTransform.setValueInDataModel(
                                            settingsViewModel, viewAttrs, listOf<String>()
                                        )
                                    } else {
                                        // the default removal
                                        ViewCoordinator.updateValueId(settingsViewModel, viewAttrs)
                                    }
                                }
                            }?: kotlin.run {
                                // the default removal
                                ViewCoordinator.updateValueId(settingsViewModel, viewAttrs)
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }
    }
}
