package com.garmin.android.library.mobileauth.model

/**
 * MFA login info.
 * @property customerGUID Unique identifier for a user's MFA info.
 * @property mfaMethod This is the MFA Method preferred by the user.
 * @property mfaMethodLastUsed this is the Last Method which has been used by the user
 * from mobile device for an authentication.
 */
data class MFALoginInfo(
    val customerGUID: String,
    val mfaMethod: MFAMethodType?,
    val mfaMethodLastUsed: MFAMethodType?
) {
    /**
     * A null method prints as empty text rather than "null". Unlike the other fields, customerGUID
     * is not quoted.
     */
    override fun toString(): String {
        return "MFALoginInfo(" +
                "customerGUID=$customerGUID" +
                ", mfaMethod=${mfaMethod?.name ?: ""}" +
                ", mfaMethodLastUsed=${mfaMethodLastUsed?.name ?: ""}" +
                ")"
    }
}
