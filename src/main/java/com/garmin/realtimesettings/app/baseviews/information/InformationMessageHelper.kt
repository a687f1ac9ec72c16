package com.garmin.realtimesettings.app.baseviews.information

import android.content.Context
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.realtimesettings.app.presentationlayer.SettingsBaseActivity
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.util.getLocalizedStringBundle

/**
 * Helper class for displaying information messages to the users
 */
class InformationMessageHelper {
    companion object {
        /**
         * Creates the LocalizedStringsBundles for the Information options view
         *
         * @param context               The app context
         * @param informationMessage    The message provided by the view
         * @return The [InformationMessageOptions] that should be used for this view
         */
        fun frameInformationMessage(context: Context, informationMessage: Map<String?, Any?>?): InformationMessageOptions {
            // if the view returns the message, we will populate those values, otherwise we will show
            // the fallback values
            return if (informationMessage != null && informationMessage.isNotEmpty()) {
                // A value that is not a map becomes null through the safe cast instead of
                // throwing, before it is converted to a bundle.
                val neutralText = getLocalizedStringBundle(informationMessage[ViewKeys.NEUTRAL_TEXT.key] as? Map<String, Any>)
                val title = getLocalizedStringBundle(informationMessage[ViewKeys.TITLE.key] as? Map<String, Any>)
                val message = getLocalizedStringBundle(informationMessage[ViewKeys.MESSAGE.key] as? Map<String, Any>)

                InformationMessageOptions(
                    title,
                    message,
                    neutralText
                )
            } else {
                // This branch runs only for a null or empty map. A non-empty map that lacks these
                // keys still takes the first branch.
                InformationMessageOptions(
                    // update settings title
                    LocalizedStringsBundle(fallBackText = context.getString(R.string.unable_to_update_settings)),
                    // update settings description
                    LocalizedStringsBundle(fallBackText = context.getString(R.string.unable_to_update_settings_description)),
                    // ok
                    LocalizedStringsBundle(fallBackText = context.getString(R.string.lbl_ok))
                )
            }
        }

        /**
         * Creates the information alert dialog
         *
         * @param context               The app context
         * @param activity              The current active activity
         * @param transform             The current active transform
         * @param informationOptions    The options to show for this information message
         * @param positiveButtonAction  The action to take place when the positive button is pressed
         */
        fun displayInformationMessage(
            context: Context,
            activity: SettingsBaseActivity?,
            transform: Transform,
            informationOptions: InformationMessageOptions,
            positiveButtonAction: (() -> Unit)? = null
        ) {
            val title = transform.getDisplayStringFromLocalizedBundle(informationOptions.title)
            val message = transform.getDisplayStringFromLocalizedBundle(informationOptions.message)
            // If the neutral text resolves to an empty string, the button label falls back to the
            // localized "OK" from the next line.
            val neutralText = transform.getDisplayStringFromLocalizedBundle(informationOptions.neutralText)
                // if empty, set to "OK"
                .ifEmpty { context.getString(R.string.lbl_ok) }
            // Nothing is shown when the resolved message is empty, and positiveButtonAction is
            // then never called. An empty title alone does not stop the dialog.
            if(message.isNotEmpty()) {
                // show the alert message out
                val informationDialog = UserDialogsHelper.createCustomDialog(
                    context,
                    title,
                    message,
                    Pair(neutralText) { _, _ ->
                        positiveButtonAction?.invoke()
                    }
                )

                // The activity's message displayer is used when both are present; otherwise the
                // dialog is shown directly.
                val messageDisplayer = activity?.messageDisplayer
                if(activity != null && messageDisplayer != null) {
                    messageDisplayer.showDialog(activity, informationDialog)
                }
                else {
                    // otherwise show this dialog directly
                    informationDialog.show()
                }
            }
        }
    }
}
