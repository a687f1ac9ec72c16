package util

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Opens this app's page in the app store, or on the store's web site where no store app is there.
 */
object PlayStoreUtils {
    fun openPlayStore(fragment: Fragment) {
        val packageName = fragment.requireContext().packageName
        val packageManager = fragment.requireContext().packageManager
        listOf("market://details?id=$packageName", "https://play.google.com/store/apps/details?id=$packageName")
            .map { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
            .firstOrNull { it.resolveActivity(packageManager) != null }
            ?.let { fragment.startActivity(it) }
    }
}
