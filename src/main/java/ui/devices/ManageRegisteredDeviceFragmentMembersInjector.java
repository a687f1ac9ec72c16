/*
 * Holds one static setter per dependency of ManageRegisteredDeviceFragment, and each setter writes
 * its argument straight into a fragment field. The setters are independent of one another, can run
 * in any order, and none checks for null. Several of them write to a field whose name differs from
 * the setter's name, so the setter name alone does not identify the field.
 */
package ui.devices;

import com.garmin.account.database.RegisteredDeviceDao;
import com.garmin.account.network.OAuthClientIdDataStore;
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService;
import com.garmin.explore.database.inreach.messages.dao.MessagesDao;
import com.garmin.explore.database.inreach.weather.dao.WeatherDao;
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;
import com.squareup.picasso.Picasso;

import app.settings.AppSettings;

import util.DevicePairingCache;
import util.MapFeatureSettings;

public abstract class ManageRegisteredDeviceFragmentMembersInjector {

  public static void setAlphaApiFactory(ManageRegisteredDeviceFragment manageRegisteredDeviceFragment, AlphaApiDevicesService.Factory alphaApiFactory) {
    manageRegisteredDeviceFragment.alphaApiDevicesFactory = alphaApiFactory;
  }

  /**
   * Writes the AppSettings into pairingFeatureFlags.
   */
  public static void setAppSettings(ManageRegisteredDeviceFragment manageRegisteredDeviceFragment, AppSettings appSettings) { manageRegisteredDeviceFragment.pairingFeatureFlags = appSettings; }

  /**
   * Stores the DevicePairingCache in localDeviceStore.
   */
  public static void setLibraryDatabase(ManageRegisteredDeviceFragment manageRegisteredDeviceFragment, DevicePairingCache libraryDatabase) { manageRegisteredDeviceFragment.localDeviceStore = libraryDatabase; }

  /**
   * Stores the GetRegisteredDevicesWorker.Factory in refreshHandler.
   */
  public static void setDevicesWorkerFactory(ManageRegisteredDeviceFragment manageRegisteredDeviceFragment, GetRegisteredDevicesWorker.Factory devicesWorkerFactory) {
    manageRegisteredDeviceFragment.refreshHandler = devicesWorkerFactory;
  }

  public static void setDeviceInteractionAdapter(ManageRegisteredDeviceFragment manageRegisteredDeviceFragment, ExploreDeviceManager deviceInteractionAdapter) { manageRegisteredDeviceFragment.deviceInteractionAdapter = deviceInteractionAdapter; }

  /**
   * Stores the MapFeatureSettings in deviceCapabilities.
   */
  public static void setDeviceMetadataSource(ManageRegisteredDeviceFragment manageRegisteredDeviceFragment, MapFeatureSettings deviceMetadataSource) { manageRegisteredDeviceFragment.deviceCapabilities = deviceMetadataSource; }

  /**
   * Takes MessagesDao from the explore inReach database package, which is a different type from
   * the MessagesDatabaseAccessor that ExploreAccountServiceFactory casts for its messages slot.
   */
  public static void setMessagesDao(ManageRegisteredDeviceFragment manageRegisteredDeviceFragment, MessagesDao messagesDao) { manageRegisteredDeviceFragment.messagesDao = messagesDao; }

  /**
   * Stores the OAuthClientIdDataStore in accountClient.
   */
  public static void setNetworkClient(ManageRegisteredDeviceFragment manageRegisteredDeviceFragment, OAuthClientIdDataStore networkClient) { manageRegisteredDeviceFragment.accountClient = networkClient; }

  public static void setPicasso(ManageRegisteredDeviceFragment manageRegisteredDeviceFragment, Picasso picasso) { manageRegisteredDeviceFragment.picasso = picasso; }

  public static void setRegisteredDeviceDao(ManageRegisteredDeviceFragment manageRegisteredDeviceFragment, RegisteredDeviceDao registeredDeviceDao) { manageRegisteredDeviceFragment.registeredDeviceDao = registeredDeviceDao; }

  /**
   * Takes the WeatherDao type, not the WeatherDatabaseWrapper that ExploreAccountServiceFactory
   * casts for its weather slot.
   */
  public static void setWeatherDao(ManageRegisteredDeviceFragment manageRegisteredDeviceFragment, WeatherDao weatherDao) { manageRegisteredDeviceFragment.weatherDao = weatherDao; }
}
