package com.garmin.android.library.mobileauth.model

/**
 * Holder class for whether a user is required to interact with Multi-Factor Authentication (MFA).
 *
 * @property booleanValue `true` if the user is required to interact with MFA, `false` otherwise.
 * @property environment The environment of the authenticated user.
 * @property garminAccountSerialized A serialized account.
 */
data class UserRequiredToMFA(val booleanValue: Boolean,
                             val environment: GarminEnvironment,
                             val garminAccountSerialized: String? = null) {
}
