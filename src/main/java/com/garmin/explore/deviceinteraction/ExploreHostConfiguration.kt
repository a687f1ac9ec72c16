/*
 * Supplies the host-side settings for a device session: the capability flags the app advertises,
 * the phone's Bluetooth name, the app version, an account-derived auth key, and per-device lists
 * of protobuf and GFDI handlers. The protobuf list is built the same way for every device. The
 * GFDI list depends on the flags the device itself reports, so ephemeris and weather handlers
 * appear only for devices that advertise them. The GUID overwrite runs on a coroutine scope shared
 * by every instance, while the other members work synchronously.
 */
package com.garmin.explore.deviceinteraction

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import ciq.CiqNetworkDelegate
import com.garmin.android.gfdi.DefaultAuthDelegate
import com.garmin.android.gncs.GncsGdiHelper
import com.garmin.device.ciq.http.CIQNetworkManager
import com.garmin.device.datatransfer.DataTransferService
import com.garmin.explore.deviceinteraction.alpha.OAuthCapabilitiesConfigurator
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisCredentialsSource
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisMarker
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisNetworkDelegate
import com.garmin.explore.deviceinteraction.gdiAdapter.ExploreProtobufHandlerFactory
import com.garmin.explore.deviceinteraction.weather.WeatherNetworkDelegate
import com.garmin.explore.deviceinteraction.weather.WeatherUpdateTask
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.DeviceSessionProvider
import com.garmin.gfdi.GfdiConnector
import com.garmin.gfdi.GuidMismatchHandler
import com.garmin.gfdi.auth.AuthDataProvider
import com.garmin.gfdi.file.FileManager
import com.garmin.gfdi.protobuf.ProtobufConnection
import com.garmin.net.ephemeris.gdi.EphemerisHandlerFactory
import com.garmin.net.findmydevice.FindMyWatchDataHandler
import com.garmin.net.weather.gdi.WeatherHelper
import com.garmin.network.AccountInfo
import com.garmin.proto.generated.GDICore
import com.garmin.welnonix.app.datahandler.WelnoNixGfdiDataHandler
import firmware.FirmwareTransferHelper
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ExploreHostConfiguration(
  private val context: Context,
  private val conduitHelperDelegate: EphemerisCredentialsSource,
  private val exploreProtobufHandlerFactory: ExploreProtobufHandlerFactory,
  private val legacyAuthStatus: EphemerisMarker,
  private val exploreWeatherHelper: WeatherUpdateTask,
  private val alphaAuthCredentialsFeatureCapabilitiesHandler: OAuthCapabilitiesConfigurator,
  private val exploreAccessTokenRetriever: AccountInfo,
) : DeviceSessionProvider {

  // Overwrites the device's GUID with the account's UUID, if one is known
  override fun validateGuid(
    deviceInfo: DeviceInfo,
    status: GDICore.FeatureCapabilitiesResponse.GuidStatus,
    handler: GuidMismatchHandler
  ) {
    // authKey is read only once here, and nothing is launched when there is no account id. The
    // launch lets validateGuid return before the overwrite finishes.
    authKey?.let { uuid ->
      scope.launch {
        handler.overwrite(uuid)
      }
    }
  }

  /**
   * Returns the plain flag numbers, for example GNCS gives 49. WEATHER_ALERTS (60) is not offered
   * here, yet shouldShowAlertsDefault tests it in the device's own flags.
   */
  override fun getConfigurations(deviceInfo: DeviceInfo) = setOf(
    GfdiSupportedCapability.DEVICE_INITIATES_SYNC.flag,
    GfdiSupportedCapability.EXPLORE_SYNC.flag,
    GfdiSupportedCapability.WIFI_SETUP.flag,
    GfdiSupportedCapability.GPS_EPHEMERIS_DOWNLOAD.flag,
    GfdiSupportedCapability.OAUTH_CREDENTIALS.flag,
    GfdiSupportedCapability.JALDAREN_HTTP.flag,
    GfdiSupportedCapability.HTTP_RAW_RESOURCE_REQUEST.flag,
    GfdiSupportedCapability.WEATHER_CONDITIONS.flag,
    GfdiSupportedCapability.GNCS.flag,
    GfdiSupportedCapability.INREACH.flag,
    GfdiSupportedCapability.CREDENTIALS_OAUTH2_SUPPORT.flag,
  )

  /**
   * An adapter with no name yields an empty string.
   */
  override val deviceName: String
    get() = BluetoothAdapter.getDefaultAdapter().name ?: ""

  override val appVersion: Int get() {
    // -1 stays the result when the package manager cannot find this package.
    var appVersion = -1
    try {
      // toInt keeps only the low 32 bits of the long version code.
      appVersion = PackageInfoCompat.getLongVersionCode(
        context.packageManager.getPackageInfo(context.packageName, 0)
      ).toInt()
    } catch (e: PackageManager.NameNotFoundException) {
      // ignore
    }
    return appVersion
  }

  /**
   * Account id as a string, UTF-8 encoded. Null when no account id is known, and each read queries
   * the account again.
   */
  override val authKey: ByteArray?
    get() = exploreAccessTokenRetriever.getAccountId()?.toString()?.encodeToByteArray()

  override fun getAuthCredentials(connectionId: String): AuthDataProvider =
    DefaultAuthDelegate(context, connectionId)

  /**
   * Each call builds fresh handlers, except alphaAuthCredentialsFeatureCapabilitiesHandler, which
   * is the one injected instance added for every device.
   */
  override fun getProtobufExtensions(deviceInfo: DeviceInfo) = mutableListOf<ProtobufConnection>().apply {
    add(exploreProtobufHandlerFactory.createHandler(deviceInfo))

    // The same DataTransferService instance is registered and also shared with the JaldaRen
    // network manager.
    val dataTransfer = DataTransferService()
    add(dataTransfer)
    add(CIQNetworkManager(context, dataTransfer, CiqNetworkDelegate(conduitHelperDelegate)))

    add(WelnoNixGfdiDataHandler(context))
    add(FindMyWatchDataHandler())
    // The firmware handler is added only when the helper returns one for this device.
    FirmwareTransferHelper.getInstance().createHandler(deviceInfo)?.let { add(it) }

    add(alphaAuthCredentialsFeatureCapabilitiesHandler)
  }

  /**
   * Gates on the flags the device reports. For example, a device whose flags lack 7 gets no
   * ephemeris handler. GNCS handlers and the FileManager are added for every device.
   */
  override fun getGfdiExtensions(deviceInfo: DeviceInfo) = mutableListOf<GfdiConnector>().apply {
    if (deviceInfo.configurationFlags.contains(GfdiSupportedCapability.GPS_EPHEMERIS_DOWNLOAD.flag)) {
      add(EphemerisHandlerFactory.create(
        deviceInfo,
        context,
        EphemerisNetworkDelegate(conduitHelperDelegate)
      ))
    }

    if (deviceInfo.configurationFlags.contains(GfdiSupportedCapability.WEATHER_CONDITIONS.flag)) {
      // Runs before the weather handler is created, so a location source is already stored when it
      // starts.
      refreshWeatherLocation()
      add(
        WeatherHelper.createDataHandler(
          context,
          WeatherNetworkDelegate(conduitHelperDelegate),
          ::shouldShowAlertsDefault,
          { errorList ->
            if (errorList.contains(WeatherHelper.LocationError.PERMISSION_NOT_GRANTED_ACCESS_BACKGROUND_LOCATION) ||
              errorList.contains(WeatherHelper.LocationError.PERMISSION_NOT_GRANTED)) {
                  // Only the two permission errors trigger the weather task; any other location
                  // error is ignored here.
                  exploreWeatherHelper.run()
            }
          }
        )
      )
    }

    addAll(GncsGdiHelper.createHandlers(deviceInfo, context))

    add(FileManager())
  }

  // Falls back to the phone as weather location source when none can be read
  private fun refreshWeatherLocation() {
    try {
      // The result is unused; the call only probes whether a stored source can be read.
      WeatherHelper.getLocationSource(context)
    } catch (e: Exception) {
      WeatherHelper.setLocationSource(context, WeatherHelper.WeatherLocationSource.PHONE)
    }
  }

  /**
   * Passed as a function reference, so alerts default on only for devices whose flags include
   * WEATHER_ALERTS.
   */
  private fun shouldShowAlertsDefault(deviceInfo: DeviceInfo): Boolean =
    deviceInfo.configurationFlags.contains(GfdiSupportedCapability.WEATHER_ALERTS.flag)

  private companion object {
    // SupervisorJob keeps one failed GUID overwrite from cancelling the others on this shared
    // scope. The name comes from the companion object's class.
    private val scope = CoroutineScope(
      CoroutineName(this::class.java.simpleName)
        + Dispatchers.Default
        + SupervisorJob()
    )
  }
}
