/*
 * Holds three optional navigation arguments for a fragment and rebuilds them from a Bundle; any
 * key absent from the bundle leaves its property null.
 */
package ui.messages.contacts

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import ui.messages.models.ContactItemModel

public data class ExploreContactDetailsFragmentArgs(
  public val contactUuid: String? = null,
  public val importedModel: ContactItemModel? = null,
  public val fromThread: String? = null,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ExploreContactDetailsFragmentArgs {
      // The class loader is set first so the bundle can unmarshal ContactItemModel, an app class,
      // when importedModel is read.
      bundle.classLoader = ExploreContactDetailsFragmentArgs::class.java.getClassLoader()
      val __contactUuid : String?
      if (bundle.containsKey("contactUuid")) {
        __contactUuid = bundle.getString("contactUuid")
      } else {
        __contactUuid = null
      }
      val __importedModel : ContactItemModel?
      if (bundle.containsKey("importedModel")) {
        // If the key exists and ContactItemModel is neither Parcelable nor Serializable, this
        // throws UnsupportedOperationException even when the stored value is null.
        if (Parcelable::class.java.isAssignableFrom(ContactItemModel::class.java) ||
            Serializable::class.java.isAssignableFrom(ContactItemModel::class.java)) {
          __importedModel = bundle.get("importedModel") as ContactItemModel?
        } else {
          throw UnsupportedOperationException(ContactItemModel::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __importedModel = null
      }
      val __fromThread : String?
      if (bundle.containsKey("fromThread")) {
        __fromThread = bundle.getString("fromThread")
      } else {
        __fromThread = null
      }
      return ExploreContactDetailsFragmentArgs(__contactUuid, __importedModel, __fromThread)
    }
  }
}
