package app.dialog

import android.content.Context
import android.content.DialogInterface
import com.garmin.android.apps.explore.R
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.UserDialogsHelper

/**
 * Asks the user to confirm an action named by the dialog's title.
 */
object DialogHelper {

    /** [onResult] gets true when the user confirms and false when they cancel. */
    fun showConfirmationDialog(context: Context, title: String, onResult: (Boolean) -> Unit) {
        UserDialogsHelper.createDialog(
            context = context,
            title = title,
            positiveButtonDataPair = context.getString(R.string.lbl_ok) to { _: DialogInterface, _: Int -> onResult(true) },
            negativeButtonDataPair = context.getString(R.string.lbl_cancel) to { _: DialogInterface, _: Int -> onResult(false) }
        ).show()
    }
}
