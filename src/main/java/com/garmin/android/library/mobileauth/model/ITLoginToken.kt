package com.garmin.android.library.mobileauth.model

/**
 * Login token.
 *
 * @property logintoken Token returned from sign in response.
 * @property service Service related to the token.
 * @property grantor identifies the representation of the Grantor
 */
data class ITLoginToken(
    val logintoken: String,
    val service: String,
    val grantor: OAuthTokenGrantor
) {
    /**
     * Overrides the data-class output so grantor appears by its enum name and the string fields
     * are quoted.
     */
    override fun toString(): String {
        return "ITLoginToken(" +
                "logintoken='$logintoken'" +
                ", service='$service'" +
                ", grantor=${grantor.name}" +
                ")"
    }
}
