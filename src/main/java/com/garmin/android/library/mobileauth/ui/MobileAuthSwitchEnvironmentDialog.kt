/*
 * Builds a single-choice dialog listing the app's supported environments by name, with the user's
 * preferred environment pre-checked. Picking a different environment converts the name back with
 * GarminEnvironment.valueOf and passes it to DialogCallback.onNewEnvironmentSelected. Cancelling
 * calls onUserCancelled. Choosing an item does not dismiss the dialog, so closing it is left to
 * the caller.
 */
package com.garmin.android.library.mobileauth.ui

import android.app.AlertDialog
import android.content.Context
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.model.GarminEnvironment

internal class MobileAuthSwitchEnvironmentDialog {
    companion object {
        fun create(ctx: Context, callback: DialogCallback): AlertDialog {
            val preferredUserEnvironment = AuthenticationHelper.getPreferredUserEnvironment()

            val appSupportedEnvironments =
                AuthenticationHelper.mobileAuthConfig.appSupportedEnvironments
            // The names array is parallel to appSupportedEnvironments, so a `which` index from the
            // list maps straight back to an environment.
            val environmentNamesArr = arrayOfNulls<String>(appSupportedEnvironments.size)

            // It stays -1, meaning nothing is checked, when the preferred environment is not among
            // the supported ones.
            var selectedIdx = -1
            appSupportedEnvironments.forEachIndexed { idx, env ->
                environmentNamesArr[idx] = env.name
                // If the list holds duplicates, the last matching entry is the one pre-checked.
                if (preferredUserEnvironment == env) {
                    selectedIdx = idx
                }
            }

            // The title is a fixed string rather than a string resource.
            return AlertDialog.Builder(ctx)
                .setTitle("Environment")
                .setCancelable(true)
                .setOnCancelListener { callback.onUserCancelled() }
                .setSingleChoiceItems(environmentNamesArr, selectedIdx) { _, which ->
                    if (preferredUserEnvironment.name != environmentNamesArr[which]) {
                        // Re-selecting the current environment is filtered out by the name
                        // comparison, so only a real change reaches the callback.
                        callback.onNewEnvironmentSelected(GarminEnvironment.valueOf(environmentNamesArr[which]!!))
                    }
                }.create()
        }

        /**
         * Implement this Interface to handle the outcome(s) of the MobileAuth switch environment
         * feature.
         */
        interface DialogCallback {
            /**
             * The user has cancelled the dialog.
             */
            fun onUserCancelled()

            /**
             * The user has selected a new environment.
             */
            fun onNewEnvironmentSelected(env: GarminEnvironment)
        }
    }
}
