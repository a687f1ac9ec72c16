/*
 * Dagger factory that assembles a MessengerIntegrationService from eleven dependencies: a device
 * source, nine DAOs and a notifications object. Each dependency sits behind its own Provider.
 * Every get call resolves all eleven and passes them by position through newInstance into the
 * service constructor. Nothing is cached here, so each get yields a new service, and the parameter
 * order in the constructor, create, newInstance and get has to stay the same.
 */
package devices.messages;

import com.garmin.account.database.RegisteredDeviceDao;
import com.garmin.device.pairing.database.GcmCacheDevicesDao;
import com.garmin.explore.database.inreach.livetrack.InReachTrackPointDao;
import com.garmin.explore.database.inreach.messages.dao.InReachDeleteMessageDao;
import com.garmin.explore.database.inreach.messages.dao.ImeiKeyedDao;
import com.garmin.explore.database.inreach.messages.dao.MessagesDao;
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao;
import com.garmin.explore.database.inreach.messages.tables.CapabilityDao;
import com.garmin.explore.database.inreach.weather.dao.WeatherDao;

import dagger.internal.Factory;
import devices.DeviceSource;
import javax.inject.Provider;

public final class MessengerIntegrationServiceFactory
    implements Factory<MessengerIntegrationService> {
  public final Provider<DeviceSource> deviceProvider;

  public final Provider<CapabilityDao> databaseProvider;

  public final Provider<GcmCacheDevicesDao> gcmCacheDevicesDaoProvider;

  public final Provider<MessagesDao> messagesDaoProvider;

  /**
   * Field names do not always follow the type they supply: notificationDaoProvider carries the
   * PresetMessagesDao and sessionDaoProvider the ImeiKeyedDao. Match fields by type, not by name,
   * when editing.
   */
  public final Provider<InReachDeleteMessageDao> messageDaoProvider;

  public final Provider<RegisteredDeviceDao> registeredDeviceDaoProvider;

  public final Provider<PresetMessagesDao> notificationDaoProvider;

  public final Provider<ImeiKeyedDao> sessionDaoProvider;

  public final Provider<InReachTrackPointDao> liveTrackDaoProvider;

  public final Provider<WeatherDao> weatherDaoProvider;

  /**
   * Together with deviceProvider, this is one of the two dependencies that are not DAOs.
   */
  public final Provider<MessagesNotifications> notificationsProvider;

  /**
   * Only stores the providers; construction never calls any of them, so nothing is resolved until
   * get.
   */
  public MessengerIntegrationServiceFactory(Provider<DeviceSource> deviceProvider,
      Provider<CapabilityDao> databaseProvider,
      Provider<GcmCacheDevicesDao> gcmCacheDevicesDaoProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<InReachDeleteMessageDao> messageDaoProvider,
      Provider<RegisteredDeviceDao> registeredDeviceDaoProvider,
      Provider<PresetMessagesDao> notificationDaoProvider,
      Provider<ImeiKeyedDao> sessionDaoProvider,
      Provider<InReachTrackPointDao> liveTrackDaoProvider,
      Provider<WeatherDao> weatherDaoProvider,
      Provider<MessagesNotifications> notificationsProvider) {
    this.deviceProvider = deviceProvider;
    this.databaseProvider = databaseProvider;
    this.gcmCacheDevicesDaoProvider = gcmCacheDevicesDaoProvider;
    this.messagesDaoProvider = messagesDaoProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.registeredDeviceDaoProvider = registeredDeviceDaoProvider;
    this.notificationDaoProvider = notificationDaoProvider;
    this.sessionDaoProvider = sessionDaoProvider;
    this.liveTrackDaoProvider = liveTrackDaoProvider;
    this.weatherDaoProvider = weatherDaoProvider;
    this.notificationsProvider = notificationsProvider;
  }

  /**
   * Static entry point that returns a fresh factory wrapping the same eleven providers in the same
   * order.
   */
  public static MessengerIntegrationServiceFactory create(
      Provider<DeviceSource> deviceProvider,
      Provider<CapabilityDao> databaseProvider,
      Provider<GcmCacheDevicesDao> gcmCacheDevicesDaoProvider,
      Provider<MessagesDao> messagesDaoProvider,
      Provider<InReachDeleteMessageDao> messageDaoProvider,
      Provider<RegisteredDeviceDao> registeredDeviceDaoProvider,
      Provider<PresetMessagesDao> notificationDaoProvider,
      Provider<ImeiKeyedDao> sessionDaoProvider,
      Provider<InReachTrackPointDao> liveTrackDaoProvider,
      Provider<WeatherDao> weatherDaoProvider,
      Provider<MessagesNotifications> notificationsProvider) {
    return new MessengerIntegrationServiceFactory(deviceProvider, databaseProvider, gcmCacheDevicesDaoProvider, messagesDaoProvider, messageDaoProvider, registeredDeviceDaoProvider, notificationDaoProvider, sessionDaoProvider, liveTrackDaoProvider, weatherDaoProvider, notificationsProvider);
  }

  /**
   * Skips the providers for callers that already hold every dependency; the parameter order
   * mirrors the service constructor exactly.
   */
  public static MessengerIntegrationService newInstance(DeviceSource device, CapabilityDao database,
      GcmCacheDevicesDao gcmCacheDevices, MessagesDao messages,
      InReachDeleteMessageDao messageDao, RegisteredDeviceDao registeredDeviceDao,
      PresetMessagesDao notificationDao, ImeiKeyedDao sessionDao,
      InReachTrackPointDao liveTrackDao, WeatherDao weatherDao,
      MessagesNotifications notifications) {
    return new MessengerIntegrationService(device, database, gcmCacheDevices, messages, messageDao, registeredDeviceDao, notificationDao, sessionDao, liveTrackDao, weatherDao, notifications);
  }

  @Override
  public MessengerIntegrationService get() {
    // Calls each provider once per get, left to right in parameter order, so any side effects of
    // the providers run in that order. Whether a DAO instance is shared across services depends on
    // how its provider is scoped.
    return newInstance(deviceProvider.get(), databaseProvider.get(), gcmCacheDevicesDaoProvider.get(), messagesDaoProvider.get(), messageDaoProvider.get(), registeredDeviceDaoProvider.get(), notificationDaoProvider.get(), sessionDaoProvider.get(), liveTrackDaoProvider.get(), weatherDaoProvider.get(), notificationsProvider.get());
  }
}
