/*
 * Attaches one click handler to a custom settings view and dispatches on the view type that the
 * settings model reads from viewAttrs at click time. Preferred activity tracker clicks go to the
 * transform's viewClicked. Help, feature setup and available accessory clicks open an external
 * destination through ViewCoordinatorUtility. Both of these paths first require an internet
 * connection, and any other type is only logged as an error.
 */
package com.garmin.realtimesettings.app.baseviews.custom

import android.view.View
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.app.baseviews.viewcoordinator.ViewCoordinatorUtility
import com.garmin.welnonix.app.constants.ViewType
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.welnonix.app.transforms.base.ViewAccessoryStateTransform
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

class CustomViewClickHelper {
    companion object {
        private val logger = LogUtil(
            "CustomViewClickHelper"
        )

        fun setCustomViewClickListener(
            fragment: Fragment,
            customView: View,
            transform: Transform,
            settingsViewModel: SettingsViewModel,
            viewAttrs: Map<String, Any?>
        ) {
            customView.setOnClickListener {
                // The type is looked up on every click rather than when the listener is set, so it
                // follows whatever the model returns for viewAttrs at that moment.
                val type = settingsViewModel.getCustomViewType(viewAttrs)
                if (type == ViewType.PREFERRED_ACTIVITY_TRACKER.protoKey) {
                    // Without a connection the click is dropped here and nothing is logged.
                    if (NetworkValidator.isInternetConnected(fragment)) {
                        // Both type checks must pass before viewClicked can be called with these
                        // arguments; if either fails, the click only produces a production error
                        // log.
                        if (transform is ViewAccessoryStateTransform && customView is PreferredActivityTrackerView) {
                            logger.d("User has clicked on preferred activity tracker.")
                            transform.viewClicked(
                                fragment,
                                customView
                            )
                        } else {
                            logger.eProd(
                                "Unknown transform $transform and view $customView for preferred activity tracker "
                            )
                        }
                    }
                } else if (type == ViewType.HELP_AND_INFO.protoKey || type == ViewType.FEATURE_SETUP.protoKey || type == ViewType.AVAILABLE_ACCESSORIES.protoKey) {
                    if (NetworkValidator.isInternetConnected(fragment)) {
                        ViewCoordinatorUtility.navigateToExternal(
                            type,
                            viewAttrs,
                            fragment
                        )
                    }
                } else {
                    logger.eProd(
                        "Do not know the custom view type $viewAttrs. cannot do any action."
                    )
                }
            }
        }
    }
}
