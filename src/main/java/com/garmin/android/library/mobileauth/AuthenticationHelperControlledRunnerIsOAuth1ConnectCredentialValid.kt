/*
 * Keeps a lazily built, file-private ControlledRunner that yields Boolean results.
 */
package com.garmin.android.library.mobileauth

import com.garmin.util.coroutines.ControlledRunner

private val controlledRunnerIsOAuth1ConnectCredentialValid by lazy { ControlledRunner<Boolean>() }
