package ui.messages.models

import app.device.UnitId
import ui.messages.presets.QuickTextsUiModel

/**
 * UI model for maintaining shared messages state
 *
 * @property currentDeviceUnitId unit id of the currently selected device
 * @property maxMessageSize maximum number of characters allowed in a message, or null if unknown
 * @property isGuestDevice whether current device belongs to a guest
 */
data class MessagesSharedModel(
    val currentDeviceUnitId: UnitId? = null,
    val maxMessageSize: Int? = null,
    val recipientsValid: Boolean = false,
    val isEmergencyThread: Boolean = false,
    val quickText: QuickTextsUiModel = QuickTextsUiModel(),
    val isGuestDevice: Boolean = false
)
