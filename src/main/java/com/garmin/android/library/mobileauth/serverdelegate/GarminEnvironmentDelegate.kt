package com.garmin.android.library.mobileauth.serverdelegate

import com.garmin.android.lib.networking.delegate.EnvironmentDelegate
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.model.GarminEnvironment

/**
 * This interface implements the environment delegate APIs for library that need
 * the Garmin server environment.
 *
 */
interface GarminEnvironmentDelegate : EnvironmentDelegate<GarminEnvironment>{

    /**
     * The getter for returning the user preferred environment. Overriding this method will
     * allow the user to can set the server environment on their own.
     *
     * @return      The preferred server environment.
     */
    override val serverEnvironment get() = AuthenticationHelper.getPreferredUserEnvironment()
}
