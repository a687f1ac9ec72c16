/*
 * Adapts a lambda to DialogInterface.OnClickListener, passing each click's dialog and which-index
 * through unchanged.
 */
package com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator

import android.content.DialogInterface

class FunctionDialogClickListener(val action: (DialogInterface, Int) -> Unit) :
  DialogInterface.OnClickListener {
  override fun onClick(di: DialogInterface, i: Int) {
    action(di, i)
  }
}
