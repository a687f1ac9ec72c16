/*
 * Rebuilds the pairing-instructions arguments from a Bundle, where the view state entry is
 * optional. Unlike the device argument of the collection manager, a missing entry falls back to a
 * start state, but an entry that is present and null is still rejected.
 */
package ui.devices

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class CompanionDevicePairingInstructionsFragmentArgs(
    val companionDevicePairingInstructionsViewState: CompanionDevicePairingInstructionsViewState
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CompanionDevicePairingInstructionsFragmentArgs {
            // The class loader is set first so the stored view state can be unmarshalled with this
            // app's classes.
            bundle.classLoader = CompanionDevicePairingInstructionsFragmentArgs::class.java.classLoader
            val companionDevicePairingInstructionsViewState =
                    if (bundle.containsKey("companionDevicePairingInstructionsViewState")) {
                        if (Parcelable::class.java.isAssignableFrom(CompanionDevicePairingInstructionsViewState::class.java) ||
                                Serializable::class.java.isAssignableFrom(CompanionDevicePairingInstructionsViewState::class.java)) {
                            // The cast succeeds only when the stored value is a
                            // CompanionDevicePairingInstructionsViewState; null throws
                            // IllegalArgumentException.
                            bundle.get("companionDevicePairingInstructionsViewState") as CompanionDevicePairingInstructionsViewState?
                                    ?: throw IllegalArgumentException("Argument \"companionDevicePairingInstructionsViewState\" is marked as non-null but was passed a null value.")
                        } else {
                            // This is reached only if the view state type implements neither
                            // Parcelable nor Serializable.
                            throw UnsupportedOperationException(CompanionDevicePairingInstructionsViewState::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                        }
                    } else {
                        // With no key at all, for example a screen opened without arguments, the
                        // flow starts at Start.
                        CompanionDevicePairingInstructionsViewState.Start
                    }
            return CompanionDevicePairingInstructionsFragmentArgs(companionDevicePairingInstructionsViewState)
        }
    }
}
