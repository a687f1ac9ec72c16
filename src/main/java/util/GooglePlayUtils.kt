package util

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import db.GoogleApiHelper

fun ConnectionResult.getErrorString(): String = GoogleApiHelper.getInstance().getErrorString(errorCode)

/**
 * Wraps the availability status code in a ConnectionResult, so getErrorString and ConnectionResult
 * checks can be used on it.
 */
fun connectionResultFor(context: Context) =
	ConnectionResult(GoogleApiHelper.getInstance().isGooglePlayServicesAvailable(context))
