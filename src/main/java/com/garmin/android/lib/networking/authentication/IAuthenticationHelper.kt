package com.garmin.android.lib.networking.authentication

import android.content.Context
import com.garmin.android.library.mobileauth.model.GarminEnvironment

/**
 * Exposes several properties and methods offered by the Authentication library.
 */
interface IAuthenticationHelper {
  /**
   * Returns the Android Application context.
   */
  val appContext: Context?

  /**
   * Returns the client id for the IT service.
   */
  val itClientID: String?

  /**
   * Returns the Garmin Environment the current signed in user is using.
   */
  val signedInUserEnvironment: GarminEnvironment?

  /**
   * Returns whether AuthenticationHelper has successfully initialized for Application use.
   */
  val isInitialized: Boolean

  /**
   * Uses IT Service to get OAuth2 credentials (DI).
   *
   * @return OAuth2 credentials.
   */
  suspend fun safeGetOAuth2DICredentials(): String

  /**
   * Returns an OAuth2 token needed to use the IT Service.
   */
  suspend fun safeGetOAuth2ITToken(): String
}
