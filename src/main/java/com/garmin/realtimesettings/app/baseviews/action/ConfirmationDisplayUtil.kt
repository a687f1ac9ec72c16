/*
 * Each localized text in the options is resolved through the row's transform. The dialog's buttons
 * then call back into the ConfirmationMessageAction with the same fragment, view model,
 * composition id and row id, so the caller can tell which row answered.
 */
package com.garmin.realtimesettings.app.baseviews.action

import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

/**
 * Asks the user to confirm an action row's action with the row's confirmation texts; a
 * confirmation without a message text is not shown and counts as ignored.
 */
object ConfirmationDisplayUtil {

    /**
     * onMessageIgnored is called synchronously, before showConfirmationMessage returns; the
     * positive and negative callbacks are called only later, from a dialog button.
     */
    interface ConfirmationMessageAction {
        fun onMessageIgnored(fragment: Fragment, settingsViewModel: SettingsViewModel, compositionId: Int, rowID: Int)
        fun onNegativeAction(fragment: Fragment, settingsViewModel: SettingsViewModel, compositionId: Int, rowID: Int)
        fun onPositiveAction(fragment: Fragment, settingsViewModel: SettingsViewModel, compositionId: Int, rowID: Int)
    }

    fun showConfirmationMessage(
        fragment: Fragment,
        action: ConfirmationMessageAction,
        settingsViewModel: SettingsViewModel,
        transform: Transform,
        compositionId: Int,
        rowID: Int,
        options: ActionConfirmationOptions
    ) {
        // Only the message decides whether the dialog appears; an empty title or empty button text
        // still shows the dialog.
        val message = transform.getDisplayStringFromLocalizedBundle(options.message)
        if (message.isEmpty()) {
            action.onMessageIgnored(fragment, settingsViewModel, compositionId, rowID)
            return
        }
        // The title and button texts are resolved only after the message check, so an ignored
        // confirmation resolves just the one text.
        val dialog = UserDialogsHelper.createCustomDialog(
            fragment.requireContext(),
            transform.getDisplayStringFromLocalizedBundle(options.title),
            message,
            Pair(transform.getDisplayStringFromLocalizedBundle(options.positiveText)) { _, _ ->
                action.onPositiveAction(fragment, settingsViewModel, compositionId, rowID)
            },
            Pair(transform.getDisplayStringFromLocalizedBundle(options.negativeText)) { _, _ ->
                action.onNegativeAction(fragment, settingsViewModel, compositionId, rowID)
            }
        )
        // requireContext throws IllegalStateException if the fragment is not attached, so this
        // must run while it is attached.
        UserDialogsHelper.showDialog(dialog, fragment.requireContext())
    }
}
