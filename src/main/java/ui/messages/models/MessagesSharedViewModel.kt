/*
 * Keeps one shared messages state in a relay that starts from a default MessagesSharedModel. Each
 * setter replaces that state with a copy in which one field is changed. The init block feeds the
 * state from two sources: preset messages observed from the DAO, and a device lookup that runs on
 * the IO dispatcher whenever the selected unit id changes and then sets isGuestDevice.
 * quickTextsAvailable is derived from the same stream, while draftText is held separately as
 * LiveData.
 */
package ui.messages.models

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.device.UnitId
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao
import com.garmin.explore.database.inreach.messages.tables.TextMessage
import com.jakewharton.rxrelay2.BehaviorRelay
import logging.Logger2
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.asFlow
import io.reactivex.Observable
import smartreply.SmartReply
import ui.messages.presets.QuickTextsUiModel

class MessagesSharedViewModel(
    private val presetMessagesDao: PresetMessagesDao,
    private val registeredDeviceDao: RegisteredDeviceDao
) : ViewModel() {
    val events: PublishSubject<Any> = PublishSubject.create()
    /**
     * Seeded with a default model, so new subscribers get a current value at once and state.value
     * starts non-null.
     */
    val state = BehaviorRelay.createDefault(MessagesSharedModel())

    val draftText = MutableLiveData<String>()

    /**
     * Recomputed on each state emission. For example, an empty exploreSynced with one smart reply
     * gives true, unless isGuestDevice is true, which forces false. A null exploreSynced counts as
     * empty.
     */
    val quickTextsAvailable: Observable<Boolean>
        get() =
            state
                .map { model ->
                    val hasSuggestions = !model.quickText.exploreSynced.isNullOrEmpty() ||
                        model.quickText.smartReplySuggestions.isNotEmpty()
                    hasSuggestions && !model.isGuestDevice
                }

    /**
     * A new unit id triggers the device lookup in init. The same id set twice in a row is dropped
     * there by distinctUntilChanged.
     */
    fun setSelectedUnit(deviceUnitId: UnitId) {
        val current = state.value
        if (current != null) {
            state.accept(current.copy(currentDeviceUnitId = deviceUnitId))
        } else {
            Logger2.logError("Unexpectedly null BehaviorRelay")
        }
    }

    /**
     * Replaces the whole preset list but keeps the smart reply suggestions. Each message's id,
     * text and address become one ExploreSynced entry.
     */
    fun applyPresets(Presets: List<TextMessage>) {
        val current = state.value
        if (current != null) {
            state.accept(
                current.copy(
                    quickText = current.quickText.copy(
                        exploreSynced = Presets.map { QuickTextsUiModel.ExploreSynced(it.id, it.text, it.address) },
                    ),
                ),
            )
        } else {
            Logger2.logError("Unexpectedly null BehaviorRelay")
        }
    }

    fun markLoaded() {
        val current = state.value
        if (current != null) {
            // Sets isEmergencyThread to true, and nothing in this class sets it back to false.
            state.accept(current.copy(isEmergencyThread = true))
        } else {
            Logger2.logError("Unexpectedly null BehaviorRelay")
        }
    }

    fun setDisconnected(disconnected: Boolean) {
        val current = state.value
        if (current != null) {
            state.accept(current.copy(isGuestDevice = disconnected))
        } else {
            Logger2.logError("Unexpectedly null BehaviorRelay")
        }
    }

    fun setPresetIndex(maxMessageSize: Int) {
        val current = state.value
        if (current != null) {
            state.accept(current.copy(maxMessageSize = maxMessageSize))
        } else {
            Logger2.logError("Unexpectedly null BehaviorRelay")
        }
    }

    fun setBusy(busyFlag: Boolean) {
        val current = state.value
        if (current != null) {
            // The flag is stored in recipientsValid.
            state.accept(current.copy(recipientsValid = busyFlag))
        } else {
            Logger2.logError("Unexpectedly null BehaviorRelay")
        }
    }

    // Smart Reply
    fun applySmartReplies(result: SmartReply.SuggestionsResult) {
        // Any result other than Success maps to an empty list, so it clears earlier suggestions.
        val suggestions = (result as? SmartReply.SuggestionsResult.Success)?.suggestions ?: emptyList()
        val current = state.value
        if (current != null) {
            state.accept(
                current.copy(
                    quickText = current.quickText.copy(
                        smartReplySuggestions = suggestions
                    )
                )
            )
        } else {
            Logger2.logError("Unexpectedly null BehaviorRelay")
        }
    }

    fun updateDraft(newContent: String) {
        // Setting value directly must happen on the main thread, as LiveData requires.
        draftText.value = newContent
    }

    init {
        viewModelScope.launch {
            // Runs in viewModelScope, so collection stops when the ViewModel is cleared.
            // mapNotNull skips states that have no unit id.
            state
                .asFlow()
                .mapNotNull { state -> state.currentDeviceUnitId }
                .distinctUntilChanged()
                .collect { currentDeviceUnitId ->
                    val device =
                        withContext(Dispatchers.IO) {
                            registeredDeviceDao.getByUnitIdSuspend(currentDeviceUnitId)
                        }
                    // Only a known device with subscription status 1 counts as connected
                    setDisconnected(device == null || device.inReachSubscriptionStatus != 1)
                }
        }
        viewModelScope.launch {
            // Each emission from the DAO overwrites exploreSynced through applyPresets.
            presetMessagesDao.observeQuickTexts().asFlow().collect {
                applyPresets(it)
            }
        }
    }
}
