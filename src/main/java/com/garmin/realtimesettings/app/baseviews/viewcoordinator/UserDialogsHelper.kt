package com.garmin.realtimesettings.app.baseviews.viewcoordinator

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.garmin.realtimesettings.R
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.presentationlayer.SettingsBaseActivity
import com.garmin.realtimesettings.app.presentationlayer.SettingsBaseFragment
import com.garmin.realtimesettings.app.util.LogUtil

/**
 * Handles displaying and hiding dialogs and overlays.
 */
class UserDialogsHelper {
    companion object {

        private val logger = LogUtil(UserDialogsHelper::class.java.simpleName)
        /**
         * Holds only the overlay from the latest showProgressOverlay call; each call replaces it,
         * so hideProgressOverlay cancels only that most recent overlay. createCustomDialog never
         * sets it, because its local val shadows this field.
         */
        private var dialog : Dialog? = null

        /**
         * Creates an Alert dialog to be shown over the UI.
         */
        fun createCustomDialog(
            context : Context,
            dialogTitle : String? = null,
            dialogMessage : String? = null,
            positiveButtonDataPair : Pair<String, (DialogInterface, Int) -> Unit>,
            negativeButtonDataPair : Pair<String, (DialogInterface, Int) -> Unit>? = null,
            neutralButtonDataPair : Pair<String, (DialogInterface, Int) -> Unit>? = null,
            listViewItemsDataPair : Pair<Array<String>, (DialogInterface, Int) -> Unit>? = null,
            cancelOnTouchOutside : Boolean = false,
            cancelOnBackButton : Boolean = false,
            dialogStyle : Int = R.style.RTSBaseDialogStyleWithDefaultButton
        ) : Dialog {

            // If the app tunnel provides a custom dialog, use it instead of the default.
            WelnoNixInitializer.appTunnel.createCustomDialog(
                context,
                dialogTitle,
                dialogMessage,
                positiveButtonDataPair,
                negativeButtonDataPair,
                neutralButtonDataPair,
                listViewItemsDataPair,
                cancelOnTouchOutside
            )?.let {
                // The tunnel does not receive cancelOnBackButton or dialogStyle, so a dialog it
                // returns keeps whatever theme and back-button behaviour it was built with.
                return it
            }

            // If a custom dialog was not found, create a default dialog.
            val builder = AlertDialog.Builder(ContextThemeWrapper(context, dialogStyle))
            // Set the dialog's properties.
            dialogTitle?.let { title ->
                builder.setTitle(title)
            }

            dialogMessage?.let { message ->
                builder.setMessage(message)
            }

            // The positive button is always added because its pair is required. The other buttons
            // and the list are added only when their pairs are non-null.
            builder.setPositiveButton(positiveButtonDataPair.first) { dialogInterface, id ->
                positiveButtonDataPair.second.invoke(dialogInterface, id)
            }

            negativeButtonDataPair?.let { dataPair ->
                builder.setNegativeButton(dataPair.first) { dialogInterface, id ->
                    dataPair.second.invoke(dialogInterface, id)
                }
            }

            neutralButtonDataPair?.let { dataPair ->
                builder.setNeutralButton(dataPair.first) { dialogInterface, id ->
                    dataPair.second.invoke(dialogInterface, id)
                }
            }

            listViewItemsDataPair?.let { dataPair ->
                builder.setItems(dataPair.first) { dialogInterface, id ->
                    dataPair.second.invoke(dialogInterface, id)
                }
            }

            // Create the AlertDialog object and return it
            val dialog = builder.create()

            // Define overridable dialog settings
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)
            // This must run after setCanceledOnTouchOutside, because passing true there also turns
            // cancelable on. With cancelOnBackButton false (the default), neither the back button
            // nor an outside touch cancels the dialog, whatever cancelOnTouchOutside was.
            dialog.setCancelable(cancelOnBackButton)

            return dialog
        }

        /**
         * Hides overlay
         */
        fun hideProgressOverlay() {

            // Indicate to the OS that the overlay is no longer needed
            dialog?.cancel()
        }

        /**
         * Shows the dialog through the message displayer of the hosting activity or fragment.
         */
        internal fun showDialog(dialog : Dialog, context : Context) {

            logger.d("showDialog:")

            // Show the dialog
            if (context is SettingsBaseActivity) {
                // The activity itself is passed as the window host.
                context.messageDisplayer.showDialog(context, dialog)
            }
            else if (context is SettingsBaseFragment) {
                // requireActivity throws if the fragment is not attached to an activity when this
                // runs.
                context.messageDisplayer.showDialog(context.requireActivity(), dialog)
            }
            else {
                // The dialog is never shown here; the caller still owns the dialog and must
                // dismiss it.
                logger.eProd("Cannot display dialog with an unsupported context. This will cause a window leak if the dialog is not cleaned up before its host is destroyed.")
            }
        }

        /**
         * Present a custom dialog as a modal to confirm that the user wants to leave the screen before saving their changes.
         *
         * @param context The [Context] to provide to the dialog.
         * @param callback A callback that will be invoked with [true] if
         * the user chose to leave without saving, or [false] otherwise.
         */
        internal fun showLeaveWithoutSaving(context : Context, callback : ((shouldLeave : Boolean) -> Unit)) {

            // With the default dialog, back and outside touches don't cancel it, so it closes only
            // through Stay or Leave, and each button invokes the callback exactly once.
            val dialog = createCustomDialog(
                context,
                dialogTitle = context.getString(R.string.leave_without_saving),
                dialogMessage = context.getString(R.string.have_not_saved_changes),
                positiveButtonDataPair = context.getString(R.string.stay) to { _, _ ->
                    callback.invoke(false)
                },
                negativeButtonDataPair = context.getString(R.string.lbl_leave) to { _, _ ->
                    callback.invoke(true)
                }
            )

            showDialog(dialog, context)
        }

        /**
         * Display real time settings loading view overlay.
         */
        fun showProgressOverlay(context: Context) {

            val showOverlayResourceId = WelnoNixInitializer.options.settingsUIConfiguration.loadingViewResourceId
            // Create the dialog that we will launch
            val builder = AlertDialog.Builder(context)

            // Zero means no loading view was configured, so the bundled layout is used. Any
            // positive value is taken as a layout resource id.
            if (showOverlayResourceId > 0) {
                builder.setView(showOverlayResourceId)
            } else {
                builder.setView(R.layout.rts_loading_view)
            }
            // Any earlier overlay is cancelled before its reference is replaced.
            dialog?.cancel()
            dialog = builder.create()
            dialog?.let { dialog ->
                // Use a transparent window background
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                // Prevent the user from dismissing the overlay
                dialog.setCancelable(false)
                // The overlay can only be closed through hideProgressOverlay.
                dialog.setCanceledOnTouchOutside(false)
                //Show the created dialog
                showDialog(dialog , context)
            }
        }

        /**
         * Displays a toast of the message in SnackBar format.
         *
         * @param message to be displayed in snackbar format.
         */
        fun showToastInSnackBarFormat(activity: FragmentActivity, message : String, duration: Int = Toast.LENGTH_SHORT) {
            // Inflate the view using the custom layout.
            val toastLayout : View = activity.layoutInflater.inflate(R.layout.rts_toast_with_snackbar_theme, activity.findViewById(R.id.custom_toast_layout_id))

            // Sets the message text as a StyledTextView from inside the toastLayout.
            val toastTextView = toastLayout.findViewById<StyledTextView>(R.id.toast_text)
            toastTextView.text = message

            // Creates a new Toast object and sets the duration and view fields.
            with(Toast(activity)) {
                // Any duration other than long falls back to short.
                this.duration = if (duration == Toast.LENGTH_LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
                view = toastLayout
                // Displays the toast.
                show()
            }
        }
    }
}
