/*
 * Exposes a GarminAuthenticator's binder to any client binding this Android service; one
 * authenticator exists per service instance.
 */
package com.garmin.android.library.mobileauth

import android.app.Service
import android.content.Intent
import android.os.IBinder

class AuthenticatorService : Service() {

    private val authenticator = GarminAuthenticator(this)

    override fun onBind(intent: Intent?): IBinder = authenticator.iBinder
}
