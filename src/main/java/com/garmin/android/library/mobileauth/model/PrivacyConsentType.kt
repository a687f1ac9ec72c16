package com.garmin.android.library.mobileauth.model

/**
 * An enum representing known privacy consent types.
 */
enum class PrivacyConsentType {
    /**
     * Constant order sets ordinal() values, so reordering changes them.
     */
    CHINA_PIPL,
    DEVELOPER_DEBUG
}
