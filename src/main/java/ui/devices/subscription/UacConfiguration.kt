package ui.devices.subscription

/**
 * What the LTE subscription web flow (UAC) starts with: the page language, the return URLs the app
 * intercepts, the flow and the device. The flow shows inside the app, without the site's header
 * and footer.
 */
data class UacConfiguration(
    val currentCultureCode: String,
    val returnUrl: String,
    val failedReturnUrl: String,
    val exitFlowUrl: String,
    val uacFlow: UacFlow,
    val unitId: String,
    val showHeader: Boolean = false,
    val showFooter: Boolean = false,
) {
    companion object {
        /** The entry point of the flow; `code` is its value in the start URL. */
        enum class UacFlow {
            ACTIVATION,
            UPDATE_PAYMENT;

            val code: String get() = name
        }
    }
}
