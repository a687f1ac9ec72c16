package ui.devices

import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.CoroutineScope

/**
 * Does nothing without a context, a subscription package or a built URL.
 */
internal fun openAutoLogin(fragment: DeviceInfoFragment): suspend CoroutineScope.() -> Unit = {
  val context = fragment.context
  if (context != null) {
    val url = DeviceInfoFragment.getSubscriptionPackageOf(fragment)?.let { subscriptionPackage ->
      fragment.subscriptionUrlBuilder.buildUrl(context, subscriptionPackage.id)
    }
    if (url != null) {
      fragment.autoLoginUrlProvider.requestAutoLoginUrl(url) { autoLoginUrl ->
        val intent = Intent("android.intent.action.VIEW")
        // startActivity throws if no app handles ACTION_VIEW for this URL.
        intent.data = Uri.parse(autoLoginUrl)
        fragment.startActivity(intent)
      }
    }
  }
}
