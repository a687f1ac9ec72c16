/*
 * Wraps one optional text string, used by DeviceReference.QuickTextReference.
 */
package app.model

data class QuickText(
    val text: String?,
)
