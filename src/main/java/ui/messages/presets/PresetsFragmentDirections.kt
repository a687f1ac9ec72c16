/*
 * Describes the navigation from the presets screen to a message thread: the companion factory
 * returns a data class whose action id and argument Bundle the navigation controller reads.
 */
package ui.messages.presets

import android.os.Bundle
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R

abstract class PresetsFragmentDirections {
  data class ActionPresetsToMessageThread(
    val messageThread: String,
    val deviceUnitId: Long,
    val hideMessageEntry: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_presets_to_messageThread

    /**
     * Each read builds a new Bundle whose keys match the property names, with the long and boolean
     * stored as primitives.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("messageThread", this.messageThread)
        result.putLong("deviceUnitId", this.deviceUnitId)
        result.putBoolean("hideMessageEntry", this.hideMessageEntry)
        return result
      }
  }

  companion object {
    public fun actionPresetsToMessageThread(
      messageThread: String,
      deviceUnitId: Long,
      hideMessageEntry: Boolean
    ): NavDirections = ActionPresetsToMessageThread(messageThread, deviceUnitId, hideMessageEntry)
  }
}
