package com.garmin.android.library.mobileauth

import com.garmin.util.coroutines.ControlledRunner

/**
 * This runner is created on first access, with synchronized lazy initialization.
 */
private val controlledRunnerRefreshOAuth2DICredentials by lazy { ControlledRunner<RefreshOAuth2DICredentialsResponse>() }
