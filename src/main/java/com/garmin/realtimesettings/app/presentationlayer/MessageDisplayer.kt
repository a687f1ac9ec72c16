/*
 * Keeps at most one dialog showing through this instance: showing a new dialog first dismisses and
 * forgets the previous one.
 */
package com.garmin.realtimesettings.app.presentationlayer

import android.app.Activity
import android.app.Dialog

import com.garmin.realtimesettings.app.util.LogUtil

class MessageDisplayer {
    private val logger = LogUtil("MessageDisplayer")
    private var dialog: Dialog? = null

    fun showDialog(displayActivity: Activity, dialog: Dialog) {
        dialog.setOwnerActivity(displayActivity)
        dismissDialog()
        // The owner was just set from displayActivity, so this check refuses finishing activities;
        // a refused dialog is logged and not kept.
        if (dialog.ownerActivity != null && !dialog.ownerActivity!!.isFinishing) {
            this.dialog = dialog
            dialog.show()
        } else {
            logger.e("Activity not known to display.")
        }
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
