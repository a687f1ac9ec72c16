package com.garmin.android.library.mobileauth.model

import java.io.Serializable

/**
 * Holder class for OAuth2 IT token information.
 *
 * @property audience The intended audience of the token.
 * @property userId A user ID.
 * @property scope The scope of the token.
 * @property accessTokenExpireDateUTC A timestamp indicating when the access token will expire.
 */
data class OAuth2ITTokenInfo(val audience: String,
                             val userId: String,
                             val scope: String,
                             val accessTokenExpireDateUTC: Long): Serializable {

    /**
     * Returns string representation of this object.
     */
    override fun toString(): String {
        // Prints all four properties. audience and scope are single-quoted; userId is not, e.g.
        // audience='a', userId=7, scope='s'.
        return "OAuth2ITTokenInfo(audience='${this.audience}', userId=${this.userId}, scope='${this.scope}', " +
                "accessTokenExpireDateUTC=${this.accessTokenExpireDateUTC})"
    }
}
