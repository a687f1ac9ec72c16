package ui.devices

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class CompanionDevicePairingInstructionsFragmentArgs(
    val companionDevicePairingInstructionsViewState: COMPANION_DEVICE_PAIRING_INSTRUCTIONS_VIEW_STATE
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CompanionDevicePairingInstructionsFragmentArgs {
            bundle.classLoader = CompanionDevicePairingInstructionsFragmentArgs::class.java.classLoader
            // Unlike device in CollectionManagerFragmentArgs, this argument is optional.
            val companionDevicePairingInstructionsViewState =
                    if (bundle.containsKey("companionDevicePairingInstructionsViewState")) {
                        // This checks the declared type, not the stored value. If the type is
                        // neither Parcelable nor Serializable, UnsupportedOperationException is
                        // thrown even when the key is present.
                        if (Parcelable::class.java.isAssignableFrom(COMPANION_DEVICE_PAIRING_INSTRUCTIONS_VIEW_STATE::class.java) ||
                                Serializable::class.java.isAssignableFrom(COMPANION_DEVICE_PAIRING_INSTRUCTIONS_VIEW_STATE::class.java)) {
                            // A key that is present but holds null still throws, rather than
                            // falling back to Start.
                            bundle.get("companionDevicePairingInstructionsViewState") as COMPANION_DEVICE_PAIRING_INSTRUCTIONS_VIEW_STATE?
                                    ?: throw IllegalArgumentException("Argument \"companionDevicePairingInstructionsViewState\" is marked as non-null but was passed a null value.")
                        } else {
                            throw UnsupportedOperationException(COMPANION_DEVICE_PAIRING_INSTRUCTIONS_VIEW_STATE::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                        }
                    } else {
                        // A missing key gives Start, so callers may leave this argument out to
                        // begin at the first state.
                        COMPANION_DEVICE_PAIRING_INSTRUCTIONS_VIEW_STATE.Start
                    }
            return CompanionDevicePairingInstructionsFragmentArgs(companionDevicePairingInstructionsViewState)
        }
    }
}
