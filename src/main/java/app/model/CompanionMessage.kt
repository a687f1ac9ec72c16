/*
 * Models companion-unit get/set exchanges as a closed set of ContactImportEffect variants.
 */
package app.model

import app.device.UnitId

sealed class CompanionMessage : ContactImportEffect {
    data class GetCompanionResponse(val companionUnitId: UnitId?) : CompanionMessage()
    /**
     * Only the response permits a null unit id; the request always carries one.
     */
    data class SetCompanionRequest(val companionUnitId: UnitId) : CompanionMessage()
    data class SetCompanionResponse(val success: Boolean) : CompanionMessage()
}
