/*
 * Declares a file-private ControlledRunner for OAuth2DICredentialsResponse values, constructed
 * only when first read.
 */
package com.garmin.android.library.mobileauth

import com.garmin.android.library.mobileauth.model.OAuth2DICredentialsResponse
import com.garmin.util.coroutines.ControlledRunner

private val controlledRunnerGetOAuth2DICredentials by lazy { ControlledRunner<OAuth2DICredentialsResponse>() }
