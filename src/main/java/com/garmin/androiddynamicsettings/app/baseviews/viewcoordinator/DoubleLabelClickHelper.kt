/*
 * Wires a click handler onto a two-label settings row. Once the network check passes, the handler
 * sends the click to the first case whose data is present in the row's attributes: external link,
 * then children, then section, then the row's transform. All real work is delegated to
 * ViewCoordinator, and the view model is only read here to find out which case applies.
 */
package com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator

import android.view.View
import androidx.fragment.app.Fragment
import app.di.ZalbeNorInitializer
import app.dsl.helpers.SettingsLogger
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsBaseActivity

internal abstract class DoubleLabelClickHelper {
    companion object {
        private val logger = SettingsLogger("DoubleLabelClick")

        fun setDoubleLabelClickListener(
            fragment: Fragment, view: View, transformType: String?, transform: SettingsTransform?,
            settingsViewModel: SettingsViewModel2,
            viewAttrs: MutableMap<String, Any>
        ) {
            logger.info("setDoubleLabelClickListener: ")

            // The network check runs on every click, not when the listener is set. With a
            // SettingsBaseActivity host, that activity's own validation decides. With any other
            // host, the app tunnel's network state decides, and a null tunnel blocks the click.
            view.setOnClickListener {
                val settingsBaseActivity = fragment.activity as? SettingsBaseActivity
                if (settingsBaseActivity?.validateInternetConnectionAndShowRelevantMessage() == true
                    || (settingsBaseActivity == null && ZalbeNorInitializer.appTunnel?.isNetworkAvailable() == true)
                ) {
                    // The first of external link, children, section or transform that is defined handles the click
                    settingsViewModel.getExternal(viewAttrs)?.let {
                        logger.debug("setDoubleLabelClickListener: External $it clicked")
                        ViewCoordinator.handleExternalLabelClick(it, viewAttrs, settingsViewModel, fragment)
                    }?: settingsViewModel.getChild(viewAttrs)?.let {
                        logger.debug("setDoubleLabelClickListener: view with children clicked")
                        ViewCoordinator.navigateToChildren(
                            fragment,
                            settingsViewModel,
                            viewAttrs,
                            it
                        )
                    }?: settingsViewModel.getSection(viewAttrs)?.let {
                        logger.debug("setDoubleLabelClickListener: Section $it clicked")
                        ViewCoordinator.handleSectionLabelClick(it, fragment)
                    }?: transform?.let {
                        logger.debug(
                            "setDoubleLabelClickListener: View with transform type $transformType was clicked"
                        )
                        // Inside this lambda, transform names the type string and it names the
                        // SettingsTransform, so handleTransformAction gets the type first and the
                        // transform third.
                        transformType?.let { transform ->
                            ViewCoordinator.handleTransformAction(
                                transform,
                                fragment,
                                it,
                                settingsViewModel,
                                viewAttrs
                            )
                        }
                    }
                }
            }
        }
    }
}
