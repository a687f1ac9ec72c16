/*
 * Describes the map sharing status and decides whether sharing is active.
 */
package ui.accountdetails

data class MapShareInfoModel(
    val isConsented: Boolean = false,
    val isEnabled: Boolean = false,
    val mapShareUrl: String? = null
) {

    /**
     * Uses one flag for both consent and enabled, so (true, url) gives isConsented = isEnabled =
     * true.
     */
    constructor(isConsented: Boolean, mapShareUrl: String) : this(
        isConsented,
        isConsented,
        mapShareUrl
    )

    /**
     * Active only when all three hold; a null, empty or whitespace URL makes it inactive.
     */
    fun isActive(): Boolean {
        return isConsented && isEnabled && !mapShareUrl.isNullOrBlank()
    }
}
