/*
 * Keeps at most one Dialog on screen: showDialog dismisses and drops the current dialog before
 * storing and showing the new one.
 */
package com.garmin.androiddynamicsettings.app.presentationlayer

import android.app.Dialog

class DialogHolder {
    var dialog: Dialog? = null
    fun dismissDialog(){
        dialog?.dismiss()
        dialog = null
    }
    fun showDialog(dialog:Dialog) {
        dismissDialog()
        this.dialog = dialog
        dialog.show()
    }
}
