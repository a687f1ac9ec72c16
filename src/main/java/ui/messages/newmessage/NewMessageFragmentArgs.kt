/*
 * Converts three navigation arguments to and from a Bundle, using the property names as keys. Keys
 * missing from the Bundle fall back to the constructor defaults, so toBundle followed by
 * fromBundle gives an equal instance.
 */
package ui.messages.newmessage

import android.os.Bundle
import androidx.navigation.NavArgs

data class NewMessageFragmentArgs(
  val messageContent: String? = null,
  val navigateBackWhenDone: Boolean = false,
  val isForMapShare: Boolean = false
) : NavArgs {

  fun toBundle(): Bundle {
    val __result = Bundle()
    __result.putString("messageContent", this.messageContent)
    __result.putBoolean("navigateBackWhenDone", this.navigateBackWhenDone)
    __result.putBoolean("isForMapShare", this.isForMapShare)
    return __result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NewMessageFragmentArgs {
      // Unparcelling the bundle's entries uses this class's class loader.
      bundle.classLoader = NewMessageFragmentArgs::class.java.classLoader
      val __messageContent : String?
      if (bundle.containsKey("messageContent")) {
        __messageContent = bundle.getString("messageContent")
      } else {
        __messageContent = null
      }
      val __navigateBackWhenDone : Boolean
      if (bundle.containsKey("navigateBackWhenDone")) {
        __navigateBackWhenDone = bundle.getBoolean("navigateBackWhenDone")
      } else {
        __navigateBackWhenDone = false
      }
      val __isForMapShare : Boolean
      if (bundle.containsKey("isForMapShare")) {
        __isForMapShare = bundle.getBoolean("isForMapShare")
      } else {
        __isForMapShare = false
      }
      return NewMessageFragmentArgs(__messageContent, __navigateBackWhenDone, __isForMapShare)
    }
  }
}
