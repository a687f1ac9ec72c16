package devices.messages

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import dk.Logger2

/**
 * A missing activity is only logged at debug level; the call then returns normally.
 */
@SuppressLint("QueryPermissionsNeeded") // if no competent resolver exists, ActivityNotFoundException will be thrown
fun Context.startActivitySafely(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Logger2.d(e)
    }
}
