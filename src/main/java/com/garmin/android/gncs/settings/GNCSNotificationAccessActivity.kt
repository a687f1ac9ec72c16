/*
 * On Android 8.1 and later, if this app has at least one companion device association, it asks the
 * system to grant notification access to GNCSListenerService unless that access is already
 * granted. The activity shows nothing and always finishes right away, whatever the outcome.
 */
package com.garmin.android.gncs.settings

import android.app.Activity
import android.companion.CompanionDeviceManager
import android.content.ComponentName
import android.os.Build
import android.os.Bundle
import com.garmin.android.gncs.GNCSListenerService

class GNCSNotificationAccessActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            applicationContext.getSystemService(CompanionDeviceManager::class.java)?.let {
                // No associations maps to null, so the access check and request below run only
                // when a companion device is associated.
                if (it.associations.isEmpty()) {
                    null
                } else {
                    it
                }
            }?.let {
                val component = ComponentName(applicationContext.packageName, GNCSListenerService::class.java.name)
                if (!it.hasNotificationAccess(component)) {
                    it.requestNotificationAccess(component)
                }
            }
        }

        finish()
    }
}
