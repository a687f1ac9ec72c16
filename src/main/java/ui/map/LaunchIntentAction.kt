/*
 * Wraps a fragment as a function that starts an activity for each intent passed in.
 */
package ui.map

import android.content.Intent

private class LaunchIntentAction(private val fragment: MapFragment) : (Intent) -> Unit {

  fun launchIntent(intent: Intent) {
    fragment.startActivity(intent)
  }

  override fun invoke(intent: Intent) {
    launchIntent(intent)
  }
}
