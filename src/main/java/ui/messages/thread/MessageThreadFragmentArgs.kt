/*
 * Holds the arguments the message thread screen receives through navigation and rebuilds them from
 * a Bundle. fromBundle reads each key in turn, throws IllegalArgumentException when a required
 * value is absent or null, and falls back to false when hideMessageEntry is missing.
 */
package ui.messages.thread

import android.os.Bundle
import androidx.navigation.NavArgs

public data class MessageThreadFragmentArgs(
  public val messageThread: String,
  public val deviceUnitId: Long,
  public val hideMessageEntry: Boolean = false
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): MessageThreadFragmentArgs {
      // The class loader is set before any read so that parcelled values in the Bundle are
      // unpacked with this class's loader.
      bundle.classLoader = MessageThreadFragmentArgs::class.java.classLoader
      val __messageThread : String?
      if (bundle.containsKey("messageThread")) {
        __messageThread = bundle.getString("messageThread")
        // The key can be present yet map to null, so checking containsKey alone would not protect
        // the non-null property.
        if (__messageThread == null) {
          throw IllegalArgumentException("Argument \"messageThread\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"messageThread\" is missing and does not have an android:defaultValue")
      }
      val __deviceUnitId : Long
      if (bundle.containsKey("deviceUnitId")) {
        // A missing key throws here instead of accepting the 0 that getLong would return.
        __deviceUnitId = bundle.getLong("deviceUnitId")
      } else {
        throw IllegalArgumentException("Required argument \"deviceUnitId\" is missing and does not have an android:defaultValue")
      }
      val __hideMessageEntry : Boolean
      if (bundle.containsKey("hideMessageEntry")) {
        __hideMessageEntry = bundle.getBoolean("hideMessageEntry")
      } else {
        // This matches the constructor default, so a Bundle without this key behaves like an
        // omitted argument.
        __hideMessageEntry = false
      }
      return MessageThreadFragmentArgs(__messageThread,
          __deviceUnitId, __hideMessageEntry)
    }
  }
}
