/*
 * Builds, shows and tracks dialogs and toasts for the settings screens. createDialog first lets
 * the app tunnel supply its own dialog; otherwise it builds a themed AlertDialog from optional
 * button and item pairs. registerDialog shows the result through the host's dialog manager or
 * holder, or shows it directly for other contexts. showLeaveWithoutSaving combines the two into a
 * stay-or-leave prompt that reports the choice through a callback, and showToast displays a short
 * custom-layout toast.
 */
package com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.di.ZalbeNorInitializer
import app.dsl.helpers.SettingsLogger
import com.garmin.android.apps.explore.R.style as DialogDefaults
import com.garmin.android.apps.explore.R.id as IdRes
import com.garmin.android.apps.explore.R.layout as LayoutRes
import com.garmin.android.apps.explore.R.string as StringIds
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsBaseActivity
import com.garmin.androiddynamicsettings.app.presentationlayer.DynamicSettingsBaseFragment

/**
 * Create and register a Dialog
 */
internal abstract class UserDialogsHelper {
    companion object {
        private val logger = SettingsLogger("UserDialogsHelper")

        /**
         * @param context Use your Activity as the context. Do not use Application context.
         */
        fun createDialog(
            context: Context,
            title: String? = null,
            message: String? = null,
            positiveButtonDataPair: Pair<CharSequence, ((dialog: DialogInterface, which: Int) -> Unit)?>,
            negativeButtonDataPair: Pair<CharSequence, ((dialog: DialogInterface, which: Int) -> Unit)?>? = null,
            neutralButtonDataPair: Pair<CharSequence, ((dialog: DialogInterface, which: Int) -> Unit)?>? = null,
            itemsDataPair: Pair<Array<CharSequence>, ((dialog: DialogInterface, which: Int) -> Unit)?>? = null,
            cancelable: Boolean = false,
            theme: Int = DialogDefaults.dialog_theme
        ): Dialog {
            // Allow users to easily create their own dialogs.
            val customDialog = ZalbeNorInitializer.appTunnel?.createCustomDialog(
                context,
                title,
                message,
                positiveButtonDataPair,
                negativeButtonDataPair,
                neutralButtonDataPair,
                itemsDataPair,
                cancelable
            )
            // When the tunnel returns a dialog it is used as-is, and the theme and every setting
            // below are skipped. A null tunnel or a null result falls back to the built-in
            // AlertDialog.
            if (customDialog != null) {
                return customDialog
            }

            // Wrapping the context applies the given theme, which defaults to dialog_theme, to the
            // dialog without changing the caller's context.
            val builder = AlertDialog.Builder(ContextThemeWrapper(context, theme))

            title?.let { builder.setTitle(it) }
            message?.let { builder.setMessage(it) }

            // The positive button is always added. A pair with a null action still shows the
            // button but attaches no listener, and AlertDialog then just dismisses on tap.
            val positiveAction = positiveButtonDataPair.second
            builder.setPositiveButton(
                positiveButtonDataPair.first,
                if (positiveAction != null) FunctionDialogClickListener(positiveAction) else null
            )

            // Negative, neutral and items entries are added only when their pair is given. Each
            // follows the same null-action rule as the positive button.
            negativeButtonDataPair?.let { pair ->
                val action = pair.second
                builder.setNegativeButton(
                    pair.first,
                    if (action != null) FunctionDialogClickListener(action) else null
                )
            }

            neutralButtonDataPair?.let { pair ->
                val action = pair.second
                builder.setNeutralButton(
                    pair.first,
                    if (action != null) FunctionDialogClickListener(action) else null
                )
            }

            // Items use the same callback type, but which is the tapped item's index rather than a
            // button constant.
            itemsDataPair?.let { pair ->
                val action = pair.second
                builder.setItems(
                    pair.first,
                    if (action != null) FunctionDialogClickListener(action) else null
                )
            }

            // Here cancelable is tied to the back key and to touches outside the dialog.
            builder.setCancelable(cancelable)
            // With the default cancelable of false, the dialog can be closed only through a button
            // or an item.
            return builder.create().apply {
                setCanceledOnTouchOutside(cancelable)
            }
        }


        /**
         * This registers any Dialog created in the context.
         */
        fun registerDialog(dialog: Dialog, context: Context) {
            // The runtime type of the context decides who shows the dialog. A SettingsBaseActivity
            // goes through its dialogManager and a DynamicSettingsBaseFragment through its
            // dialogHolder. Any other context calls show directly and leaves dismissal to the
            // caller.
            when (context) {
                is SettingsBaseActivity -> context.dialogManager.showDialog(dialog)
                is DynamicSettingsBaseFragment -> context.dialogHolder.showDialog(dialog)
                else -> {
                    logger.trace("Displaying dialog with an unsupported context. This will cause a window leak if the dialog is not cleaned up before its host is destroyed.")
                    dialog.show()
                }
            }
        }

        /**
         * If leaving the settings module with unsaved changes, show a dialog asking user to save before leaving.
         */
        fun showLeaveWithoutSaving(
            context: Context,
            callback: (isLeave: Boolean) -> Unit
        ) {
            // With the confirmation turned off in the configuration the callback gets true at once,
            // and no dialog is shown.
            if (ZalbeNorInitializer.settingsConfiguration.isShowSaveConfirmBeforeDiscardEnabled.not()) {
                callback(true)
            } else {
                val title = context.getString(StringIds.leave_without_saving)
                val message = context.getString(StringIds.have_not_saved_changes)
                val stay = context.getString(StringIds.stay)
                // Stay is the positive button and reports false. Leave is the negative button and
                // reports true, so true always means leave.
                val staySaveButton: Pair<CharSequence, ((dialog: DialogInterface, which: Int) -> Unit)?> =
                    Pair(stay) { _, _ ->
                        // The user wants to stay on the settings page
                        callback(false)
                    }
                val leave = context.getString(StringIds.lbl_leave)
                val leaveWithoutSavingButton: Pair<CharSequence, ((dialog: DialogInterface, which: Int) -> Unit)?> =
                    Pair(leave) { _, _ ->
                        // The user wants to discard any changes they have made
                        callback(true)
                    }

                // The prompt keeps createDialog's default cancelable of false. With the built-in
                // AlertDialog, back and outside taps cannot close it, and only the two buttons do,
                // each calling the callback.
                registerDialog(
                    createDialog(context, title, message, staySaveButton, leaveWithoutSavingButton), context
                )
            }
        }

        // Show Toasts. Only use in settings library.
        fun showToast(activity: FragmentActivity, message: String) {
            val layoutInflater = activity.layoutInflater
            // The custom_toast layout is inflated against the activity's toast_container view,
            // which is looked up by id in the current layout.
            val toastView =
                layoutInflater.inflate(
                    LayoutRes.custom_toast,
                    activity.findViewById<ViewGroup>(IdRes.toast_container)
                )

            // The text view is looked up as a StyledTextView but used only as a TextView to set
            // the message.
            val textView: TextView = toastView.findViewById<StyledTextView>(IdRes.toast_text)
            textView.text = message

            // Setting a custom view on the Toast replaces the default text toast, and the duration
            // is always short.
            val toast = Toast(activity)
            toast.duration = Toast.LENGTH_SHORT
            toast.view = toastView
            toast.show()
        }
    }
}
