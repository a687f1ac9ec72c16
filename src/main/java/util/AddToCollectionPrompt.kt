package util

import io.reactivex.Completable
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

/**
 * Keeps track of whether or not to show the prompt to add to the device's collection.
 */
class AddToCollectionPrompt(rxSharedPreferences: RxSharedPreferences) {

    private val promptEnabled: Preference<Boolean> = rxSharedPreferences.getBoolean(
        KEY_ADD_TO_DEVICE_COLLECTION_PROMPT_ENABLED,
        DEFAULT_ADD_TO_DEVICE_COLLECTION_PROMPT_ENABLED
    )

    /**
     * Each read and write goes straight to the stored preference; nothing is cached here.
     */
    var isPromptEnabled: Boolean
        get() = promptEnabled.get()
        set(enabled) = promptEnabled.set(enabled)

    /**
     * Clears the internally stored state.
     */
    fun clearPromptAsync(): Completable {
        // After deletion the prompt reads as enabled again; nothing is deleted until subscription.
        return Completable.fromCallable { promptEnabled.delete() }
    }

    companion object {
        private const val KEY_ADD_TO_DEVICE_COLLECTION_PROMPT_ENABLED =
            "KEY_ADD_TO_DEVICE_COLLECTION_PROMPT_ENABLED"
        /**
         * The prompt shows by default until isPromptEnabled is set to false.
         */
        private const val DEFAULT_ADD_TO_DEVICE_COLLECTION_PROMPT_ENABLED = true
    }
}
