/*
 * Builds the two navigation actions that leave the message thread screen: one to message details
 * and one to the thread's contact list. Each companion factory returns a private NavDirections
 * data class that pairs a fixed action id with a Bundle built from its fields. The outer class has
 * a private constructor and no instance members, so callers only ever use the companion functions.
 */
package ui.messages.thread

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ui.messages.details.MessageDetailsModel
import java.io.Serializable

public abstract class MessageThreadFragmentDirections private constructor() {
  public companion object {
    /**
     * Every parameter is optional; called with no arguments it sends null uuid and model,
     * isDeletable true, and the other two flags false.
     */
    public fun actionMessageThreadToMessageDetails(
      uuid: String? = null,
      model: MessageDetailsModel? = null,
      isEmergencyMessage: Boolean = false,
      isDeletable: Boolean = true,
      resumeAfterForward: Boolean = false
    ): NavDirections = ActionMessageThreadToMessageDetails(uuid,
        model, isEmergencyMessage, isDeletable, resumeAfterForward)

    public fun actionThreadToThreadContacts(threadUuid: String): NavDirections =
        ActionThreadToThreadContacts(threadUuid)
  }

  private data class ActionMessageThreadToMessageDetails(
    public val uuid: String? = null,
    public val model: MessageDetailsModel? = null,
    public val isEmergencyMessage: Boolean = false,
    public val isDeletable: Boolean = true,
    public val resumeAfterForward: Boolean = false
  ) : NavDirections {
    public override val actionId: Int =
        com.garmin.android.apps.explore.R.id.action_messageThread_to_messageDetails

    /**
     * A new Bundle is built on each read of arguments, so every caller gets its own copy of the
     * values.
     */
    public override val arguments: Bundle
      @SuppressLint("RestrictedApi", "VisibleForTests")
      get() {
        val result = Bundle()
        result.putString("uuid", this.uuid)
        // The model goes in as Parcelable when MessageDetailsModel implements Parcelable,
        // otherwise as Serializable; if it implements neither, no "model" key is written at all.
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
  }

  private data class ActionThreadToThreadContacts(
    public val threadUuid: String
  ) : NavDirections {
    /**
     * threadUuid travels as a String, and ThreadContactsFragment parses it with UUID.fromString,
     * so it must be in UUID text form.
     */
    public override val actionId: Int = com.garmin.android.apps.explore.R.id.action_thread_to_threadContacts

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi", "VisibleForTests")
      get() {
        val result = Bundle()
        result.putString("threadUuid", this.threadUuid)
        return result
      }
  }
}
