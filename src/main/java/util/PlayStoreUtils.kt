package util

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.garmin.android.apps.explore.R
import ui.logUnresolvedUri

/**
 * Opens the Google Play Store, falling back to its web page.
 *
 * @return true if the Play Store app was opened, false otherwise.
 */
fun Fragment.openPlayStore(): Boolean {
	val appUrl = getString(R.string.play_store_url)
	val activity = requireActivity()
	val manager = activity.packageManager
	val appUri = Uri.parse(appUrl)
	val appIntent = Intent(Intent.ACTION_VIEW, appUri)
	// Null when no installed activity handles the URL. Starting it anyway would throw
	// ActivityNotFoundException.
	val appResult = appIntent.resolveActivity(manager)

	val result = if (appResult != null) {
		activity.startActivity(appIntent)
		true
	} else {
		val webUrl = getString(R.string.play_store_web_app_url)
		val webActivity = requireActivity()
		val webManager = webActivity.packageManager
		val webUri = Uri.parse(webUrl)
		val webIntent = Intent(Intent.ACTION_VIEW, webUri)
		val webResult = webIntent.resolveActivity(webManager)

		if (webResult != null) {
			webActivity.startActivity(webIntent)
		} else {
			// No browser or other handler exists, so nothing opens and the URI is only logged.
			logUnresolvedUri(webUri)
		}
		// Returns false even when the web page opened, because the result only reports whether the
		// app opened.
		false
	}

	return result
}
