/*
 * Callbacks for credential updates: each of the three credential kinds gets a start notice and a
 * completion carrying the CredentialUpdateMethod plus a nullable throwable.
 */
package com.garmin.android.library.mobileauth.model

interface CredentialUpdateDelegate {
    fun connectOAuth1UpdateStarted()
    fun connectOAuth1UpdateComplete(method: CredentialUpdateMethod, throwable: Throwable?)
    fun diOAuth2UpdateStarted()
    fun diOAuth2UpdateComplete(method: CredentialUpdateMethod, throwable: Throwable?)
    fun itOAuth2UpdateStarted()
    fun itOAuth2UpdateComplete(method: CredentialUpdateMethod, throwable: Throwable?)
}
