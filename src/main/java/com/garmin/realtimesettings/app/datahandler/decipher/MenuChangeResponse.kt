package com.garmin.realtimesettings.app.datahandler.decipher

import com.garmin.realtimesettings.app.util.JSONUtil
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.initialization.WelnoNixInitializer

/**
 * The device's answer to a menu item's change: whether the settings close or reload, and the
 * settings it changed, read from the menu change JSON as an action row's answer is read.
 */
data class MenuChangeResponse(
    val shouldExitInstantiation: Boolean = false,
    val isInvalidate: Boolean = false,
    val updatedSettingsResponse: HashMap<String, Any>? = null
) {
    companion object {
        /** Sends the menu item [menuId] of [compositionId] to the device; no answer reads as nothing changed. */
        @Suppress("UNCHECKED_CAST")
        suspend fun handleMenuChange(compositionId: Int, menuId: Int): MenuChangeResponse {
            val response = WelnoNixInitializer.getWelnoNixGFDIDataHandler()?.setOnActionClickListener(compositionId, menuId)
                ?: return MenuChangeResponse()
            val responseData = JSONUtil.getNullableValueDictionary(response)
            return MenuChangeResponse(
                responseData[ViewKeys.EXIT_INSTANTIATION.key] as? Boolean ?: false,
                responseData[ViewKeys.INVALIDATE.key] as? Boolean ?: false,
                responseData[ViewKeys.UPDATED_SETTINGS.key] as? HashMap<String, Any>
            )
        }
    }
}
