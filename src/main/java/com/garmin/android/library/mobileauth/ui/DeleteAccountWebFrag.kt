/*
 * Builds the page the deletion activity shows. The URL comes from the environment's host plus the
 * default locale. The toolbar shows the app name, no background image is drawn, and toolbar back
 * presses go to the activity's onBackPressed, which ends the flow.
 */
package com.garmin.android.library.mobileauth.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.garmin.android.framework.util.LocaleUtil
import com.garmin.android.library.mobileauth.model.GarminEnvironment

/**
 * Web fragment that loads the account data deletion page.
 */
class DeleteAccountWebFrag : MobileAuthAbstractWebFrag() {
    override fun constructURL(): String {
        val host =
            when (environment) {
                GarminEnvironment.PROD -> "www.service.example"
                GarminEnvironment.CHINA -> "www.service-cn.example"
                else -> "www.dev.service.example"
            }
        // Locale strings such as "en_US" become "en-US" for the URL path.
        val lang = LocaleUtil.getDefaultLocaleString().replace('_', '-')
        return "https://$host/$lang/account/datamanagement/deletedata/"
    }

    /**
     * Returns the app's name as the toolbar title.
     */
    override fun constructToolbarTitle(): String = config.appName

    override fun onBackPressedHandled() = false

    /**
     * The cast throws ClassCastException unless the host is a DeleteAccountActivity, including its
     * landscape subclass.
     */
    override fun onToolbarBackPressed() {
        (activity as DeleteAccountActivity).onBackPressed()
    }

    override fun useBackgroundImage() = false

    override fun shouldBlurBackgroundImage() = false

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // White is set because useBackgroundImage returns false, so no image is drawn behind the
        // page.
        webView.setBackgroundColor(Color.WHITE)
    }
}
