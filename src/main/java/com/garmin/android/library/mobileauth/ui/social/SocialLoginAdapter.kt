package com.garmin.android.library.mobileauth.ui.social

import android.app.Activity
import com.garmin.android.library.mobileauth.model.GarminEnvironment

/**
 * Interface for supplying a bridge implementation handling the interaction with respective 3rd party service providers
 */
interface SocialLoginAdapter {
    /**
     * Method responsible to launch external service according to the provided SocialLoginAppItem, passing the result of
     * the action to [callback]
     */
    fun onClickSocialLoginApp(activity: Activity, app: SocialLoginAppItem, callback: (String?) -> Unit)

    /**
     * Method responsible to retrieve the list of social login providers
     */
    fun getAppList(env: GarminEnvironment): List<SocialLoginAppItem>
}
