/*
 * Gives each fragment a MessageDisplayer and dismisses its dialog on destroy.
 */
package com.garmin.realtimesettings.app.presentationlayer

import androidx.fragment.app.Fragment

open class SettingsBaseFragment : Fragment() {
    val messageDisplayer = MessageDisplayer()

    override fun onDestroy() {
        messageDisplayer.dismissDialog()
        super.onDestroy()
    }
}
