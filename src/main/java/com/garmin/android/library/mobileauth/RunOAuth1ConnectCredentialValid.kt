package com.garmin.android.library.mobileauth

/**
 * Call this to run isOAuth1ConnectCredentialValidBlock(), via a controlled runner.
 * 
 * @return true if the OAuth1Connect credential is still valid, false otherwise
 */
suspend fun runOAuth1ConnectCredentialValid(): Boolean {

    // Callers arriving while a check is running join it instead of starting another one.
    return AuthenticationHelper.controlledRunnerIsOAuth1ConnectCredentialValid.joinPreviousOrRun {
        isOAuth1ConnectCredentialValidBlock()
    }
}
