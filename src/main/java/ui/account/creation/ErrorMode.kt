package ui.account.creation

/**
 * Why account validation ends on the error screen. It travels between screens by name.
 */
enum class ErrorMode {
    NO_REGISTERED_DEVICES,
    ACCOUNT_MISMATCH,
    UNKNOWN,
}
