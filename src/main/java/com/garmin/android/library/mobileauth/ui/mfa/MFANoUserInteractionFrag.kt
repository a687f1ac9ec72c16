package com.garmin.android.library.mobileauth.ui.mfa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garmin.android.library.mobileauth.R
import com.garmin.android.library.mobileauth.ui.MobileAuthCyclicBgCapableFrag

/**
 * A fragment that simply shows a [R.layout.mobileauth_mfa_no_user_interaction] layout.
 *
 * No other background image logic is handled in here.
 */
internal class MFANoUserInteractionFrag: MobileAuthCyclicBgCapableFrag() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.mobileauth_mfa_no_user_interaction, container, false)
    }
}
