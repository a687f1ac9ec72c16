/*
 * Gives every settings fragment a DialogHolder and dismisses its dialog in onDestroy, before the
 * base teardown runs.
 */
package com.garmin.androiddynamicsettings.app.presentationlayer

import androidx.fragment.app.Fragment

open class DynamicSettingsBaseFragment : Fragment() {
    val dialogHolder  =  DialogHolder()

    override fun onDestroy() {
        dialogHolder.dismissDialog()
        super.onDestroy()
    }
}
