/*
 * Carries the message-details screen arguments to and from a Bundle under fixed string keys, with
 * toBundle and fromBundle mirroring each other. When a key is missing, fromBundle falls back to
 * the same default as the constructor. So an empty Bundle gives a null uuid and model,
 * isEmergencyMessage false, isDeletable true and resumeAfterForward false.
 */
package ui.messages.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class MessageDetailsFragmentArgs(
    val uuid: String? = null,
    val model: MessageDetailsModel? = null,
    val isEmergencyMessage: Boolean = false,
    val isDeletable: Boolean = true,
    val resumeAfterForward: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("uuid", this.uuid)
        // MessageDetailsModel implements Parcelable, so the first branch runs. The Serializable
        // branch is for a Serializable-only model, and a model that is neither leaves the "model"
        // key out.
        if (Parcelable::class.java.isAssignableFrom(MessageDetailsModel::class.java)) {
            result.putParcelable("model", this.model as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(MessageDetailsModel::class.java)) {
            result.putSerializable("model", this.model as Serializable?)
        }

        result.putBoolean("isEmergencyMessage", this.isEmergencyMessage)
        result.putBoolean("isDeletable", this.isDeletable)
        result.putBoolean("resumeAfterForward", this.resumeAfterForward)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessageDetailsFragmentArgs {
            // Setting the class loader before any read lets the Bundle unparcel the model with the
            // app's own classes.
            bundle.classLoader = MessageDetailsFragmentArgs::class.java.classLoader
            var uuid: String? = null
            if (bundle.containsKey("uuid")) {
                uuid = bundle.getString("uuid")
            }

            var model: MessageDetailsModel?
            if (bundle.containsKey("model")) {
                if (!Parcelable::class.java.isAssignableFrom(MessageDetailsModel::class.java) && !Serializable::class.java.isAssignableFrom(MessageDetailsModel::class.java)) {
                    throw UnsupportedOperationException(MessageDetailsModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // bundle.get returns whatever is stored under the key. A stored null gives a null
                // model, and a value of another type makes the cast throw ClassCastException.
                model = bundle.get("model") as MessageDetailsModel?
            } else {
                model = null
            }

            val isEmergencyMessage: Boolean
            if (bundle.containsKey("isEmergencyMessage")) {
                isEmergencyMessage = bundle.getBoolean("isEmergencyMessage")
            } else {
                isEmergencyMessage = false
            }

            val isDeletable: Boolean
            if (bundle.containsKey("isDeletable")) {
                isDeletable = bundle.getBoolean("isDeletable")
            } else {
                // Unlike the other two flags, a missing isDeletable defaults to true, which
                // matches the constructor default.
                isDeletable = true
            }

            val resumeAfterForward: Boolean
            if (bundle.containsKey("resumeAfterForward")) {
                resumeAfterForward = bundle.getBoolean("resumeAfterForward")
            } else {
                resumeAfterForward = false
            }

            return MessageDetailsFragmentArgs(uuid, model, isEmergencyMessage, isDeletable, resumeAfterForward)
        }
    }
}
