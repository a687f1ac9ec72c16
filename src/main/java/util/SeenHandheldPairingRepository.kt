package util

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

/**
 * Whether the handheld pairing prompt has been shown: the devices screen shows it until the prompt
 * marks itself seen.
 */
class SeenHandheldPairingRepository(rxSharedPreferences: RxSharedPreferences) {

    private val seenPairingPrompt: Preference<Boolean> =
        rxSharedPreferences.getBoolean(KEY_SEEN_HANDHELD_PAIRING_PROMPT, false)

    fun hasSeenPairingPrompt(): Boolean = seenPairingPrompt.get()

    fun markSeen() = seenPairingPrompt.set(true)

    companion object {
        private const val KEY_SEEN_HANDHELD_PAIRING_PROMPT = "KEY_SEEN_HANDHELD_PAIRING_PROMPT"
    }
}
