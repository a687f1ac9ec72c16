/*
 * Builds the navigation request for the global message-recipients action within the devices graph.
 * The companion factory wraps a thread UUID in a NavDirections whose Bundle carries it under
 * "threadUuid".
 */
package com.garmin.android.apps.explore

import android.os.Bundle
import androidx.navigation.NavDirections

class NavGraphDevicesDirections private constructor() {

  data class ActionGlobalMessageRecipients(
    public val threadUuid: String
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_global_message_recipients

    public override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, so no caller shares or mutates another's arguments.
        val result = Bundle()
        result.putString("threadUuid", this.threadUuid)
        return result
      }
  }

  public companion object {
    public fun actionGlobalMessageRecipients(threadUuid: String):
        NavDirections = ActionGlobalMessageRecipients(threadUuid)
  }
}
