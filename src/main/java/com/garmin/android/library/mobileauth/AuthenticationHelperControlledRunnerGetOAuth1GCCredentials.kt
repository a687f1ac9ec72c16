/*
 * Holds a file-private ControlledRunner typed to OAuth1ConnectCredentialsResponse, built lazily on
 * first access.
 */
package com.garmin.android.library.mobileauth

import com.garmin.android.library.mobileauth.model.OAuth1ConnectCredentialsResponse
import com.garmin.util.coroutines.ControlledRunner

private val controlledRunnerGetOAuth1GCCredentials by lazy { ControlledRunner<OAuth1ConnectCredentialsResponse>() }
