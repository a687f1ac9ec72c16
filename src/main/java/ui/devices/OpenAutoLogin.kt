/*
 * Builds a subscription details URL for the fragment's subscription package, then opens the
 * auto-login version of it in a VIEW intent.
 */
package ui.devices

import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.CoroutineScope

internal fun openAutoLogin(fragment: DeviceInfoFragment): suspend CoroutineScope.() -> Unit = {
  val context = fragment.context
  if (context != null) {
    val url = fragment.subscriptionPackage?.let { subscriptionPackage ->
      fragment.subscriptionRouter.buildSubscriptionDetailsUrl(context, subscriptionPackage.id)
    }
    // A missing context, a missing package or a null URL ends the block silently.
    if (url != null) {
      fragment.ssoManager.withAutoLogin(url) { autoLoginUrl ->
        val intent = Intent("android.intent.action.VIEW")
        intent.data = Uri.parse(autoLoginUrl)
        fragment.startActivity(intent)
      }
    }
  }
}
