/*
 * Dagger factory that turns nineteen providers into an InReachSyncServiceImpl. The providers are
 * stored as raw types, so nothing ties a holder to its real type until get casts each provider's
 * result. get then passes all nineteen results, by position, through createSyncService into the
 * InReachSyncServiceImpl constructor. The same positional order runs through the constructor,
 * create, createSyncService and get, so adding, removing or reordering a dependency means editing
 * all four together. Each get call asks every provider once and builds a new service object.
 */
package com.garmin.explore.sync.inreach;

import com.garmin.account.AccountManager;
import com.garmin.account.database.RegisteredDeviceDao;
import com.garmin.device.pairing.database.GcmCacheDevicesDao;
import com.garmin.explore.database.inreach.messages.dao.ImeiKeyedDao;
import com.garmin.explore.database.inreach.messages.tables.CapabilityDao;
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler;
import com.garmin.explore.deviceinteraction.messages.MessageEligibilityChecker;
import com.garmin.explore.sync.generic.ContactsGenericSyncDataSource;
import com.garmin.explore.sync.generic.MessagesGenericSyncDataSource;
import com.garmin.explore.sync.generic.PresetsGenericSyncDataSource;
import com.garmin.explore.sync.generic.QuickTextsGenericSyncDataSource;
import com.garmin.explore.sync.generic.WeatherGenericSyncDataSource;
import com.garmin.explore.sync.messages.ContactSyncReceiverFactory;
import com.garmin.explore.sync.messages.InReachAppToDeviceGenericSyncService;
import com.garmin.explore.sync.messages.TextMessageSyncReceiverFactory;
import com.garmin.explore.sync.weather.WeatherSyncReceiver;
import com.garmin.smart.gix.GixSessionHandler;

/**
 * As a dagger.internal.Factory, its get is what the component calls for an InReachSyncServiceImpl;
 * whether repeated requests share one instance is decided by the binding's scope, not by this
 * class.
 */
public final class InReachSyncServiceFactory implements dagger.internal.Factory<InReachSyncServiceImpl> {
    /**
     * Raw javax.inject.Provider fields: the type each must yield is fixed only by the cast in get,
     * and several names differ from it. For example, messagesTables must yield a CapabilityDao,
     * messageDao an ImeiKeyedDao, messageSyncConfig a TextMessageSyncReceiverFactory, features a
     * FeatureTaskScheduler and messagesInteraction a MessageEligibilityChecker.
     */
    public final javax.inject.Provider accessTokenRetriever;
    public final javax.inject.Provider gcmCacheDevicesDao;
    public final javax.inject.Provider gixService;
    public final javax.inject.Provider contactsDataSource;
    public final javax.inject.Provider detailsConfigFactory;
    public final javax.inject.Provider messageDao;
    public final javax.inject.Provider messagesInteraction;
    public final javax.inject.Provider forecastConfigProvider;
    public final javax.inject.Provider messagesDataSource;
    public final javax.inject.Provider presetsDataSource;
    public final javax.inject.Provider quickTextsDataSource;
    public final javax.inject.Provider messagesTables;
    public final javax.inject.Provider messageSyncConfig;
    public final javax.inject.Provider contactSyncReceiverFactory;
    public final javax.inject.Provider weatherSyncListener;
    public final javax.inject.Provider features;
    public final javax.inject.Provider registeredDeviceDao;
    public final javax.inject.Provider syncService;
    public final javax.inject.Provider weatherDataSource;

    /**
     * Parameters arrive in a different order from the field declarations, syncService first and
     * messagesInteraction last. This parameter order is the one create and every caller must
     * follow; swapping two raw providers still compiles and only fails later in get with a
     * ClassCastException.
     */
    public InReachSyncServiceFactory(
            javax.inject.Provider syncService,
            javax.inject.Provider gcmCacheDevicesDao,
            javax.inject.Provider features,
            javax.inject.Provider gixService,
            javax.inject.Provider accessTokenRetriever,
            javax.inject.Provider messagesTables,
            javax.inject.Provider registeredDeviceDao,
            javax.inject.Provider messageDao,
            javax.inject.Provider contactsDataSource,
            javax.inject.Provider messagesDataSource,
            javax.inject.Provider presetsDataSource,
            javax.inject.Provider quickTextsDataSource,
            javax.inject.Provider weatherDataSource,
            javax.inject.Provider messageSyncConfig,
            javax.inject.Provider contactSyncReceiverFactory,
            javax.inject.Provider weatherSyncListener,
            javax.inject.Provider detailsConfigFactory,
            javax.inject.Provider forecastConfigProvider,
            javax.inject.Provider messagesInteraction
    ) {
        // Plain assignments with no null checks; a null provider is kept and only fails with a
        // NullPointerException when get calls it.
        this.syncService = syncService;
        this.gcmCacheDevicesDao = gcmCacheDevicesDao;
        this.features = features;
        this.gixService = gixService;
        this.accessTokenRetriever = accessTokenRetriever;
        this.messagesTables = messagesTables;
        this.registeredDeviceDao = registeredDeviceDao;
        this.messageDao = messageDao;
        this.contactsDataSource = contactsDataSource;
        this.messagesDataSource = messagesDataSource;
        this.presetsDataSource = presetsDataSource;
        this.quickTextsDataSource = quickTextsDataSource;
        this.weatherDataSource = weatherDataSource;
        this.messageSyncConfig = messageSyncConfig;
        this.contactSyncReceiverFactory = contactSyncReceiverFactory;
        this.weatherSyncListener = weatherSyncListener;
        this.detailsConfigFactory = detailsConfigFactory;
        this.forecastConfigProvider = forecastConfigProvider;
        this.messagesInteraction = messagesInteraction;
    }

    /**
     * Static entry point for the generated component; it forwards the nineteen providers unchanged
     * to the constructor and adds no caching or validation.
     */
    public static InReachSyncServiceFactory create(
            javax.inject.Provider syncService,
            javax.inject.Provider gcmCacheDevicesDao,
            javax.inject.Provider features,
            javax.inject.Provider gixService,
            javax.inject.Provider accessTokenRetriever,
            javax.inject.Provider messagesTables,
            javax.inject.Provider registeredDeviceDao,
            javax.inject.Provider messageDao,
            javax.inject.Provider contactsDataSource,
            javax.inject.Provider messagesDataSource,
            javax.inject.Provider presetsDataSource,
            javax.inject.Provider quickTextsDataSource,
            javax.inject.Provider weatherDataSource,
            javax.inject.Provider messageSyncConfig,
            javax.inject.Provider contactSyncReceiverFactory,
            javax.inject.Provider weatherSyncListener,
            javax.inject.Provider detailsConfigFactory,
            javax.inject.Provider forecastConfigProvider,
            javax.inject.Provider messagesInteraction
    ) {
        // Builds a new factory object on every call; unlike SyncLockServiceFactory.create, nothing
        // here is shared through a holder.
        return new InReachSyncServiceFactory(
                syncService,
                gcmCacheDevicesDao,
                features,
                gixService,
                accessTokenRetriever,
                messagesTables,
                registeredDeviceDao,
                messageDao,
                contactsDataSource,
                messagesDataSource,
                presetsDataSource,
                quickTextsDataSource,
                weatherDataSource,
                messageSyncConfig,
                contactSyncReceiverFactory,
                weatherSyncListener,
                detailsConfigFactory,
                forecastConfigProvider,
                messagesInteraction
        );
    }

    /**
     * Typed construction path that takes already resolved objects instead of providers, so a
     * caller can build the service with no provider graph involved. Its parameter list mirrors the
     * InReachSyncServiceImpl constructor position by position.
     */
    public static InReachSyncServiceImpl createSyncService(
            InReachAppToDeviceGenericSyncService syncService,
            GcmCacheDevicesDao gcmCacheDevicesDao,
            FeatureTaskScheduler features,
            GixSessionHandler gixService,
            AccountManager.ExploreAccessTokenRetriever accessTokenRetriever,
            CapabilityDao messagesTables,
            RegisteredDeviceDao registeredDeviceDao,
            ImeiKeyedDao messageDao,
            ContactsGenericSyncDataSource contactsDataSource,
            MessagesGenericSyncDataSource messagesDataSource,
            PresetsGenericSyncDataSource presetsDataSource,
            QuickTextsGenericSyncDataSource quickTextsDataSource,
            WeatherGenericSyncDataSource weatherDataSource,
            TextMessageSyncReceiverFactory messageSyncConfig,
            ContactSyncReceiverFactory contactSyncReceiverFactory,
            WeatherSyncReceiver.ReceiverFactory weatherSyncListener,
            WeatherSyncReceiver.DetailsDataTypeConfigProvider.Factory detailsConfigFactory,
            WeatherSyncReceiver.LocationAndForecastDataTypeConfigProvider forecastConfigProvider,
            MessageEligibilityChecker messagesInteraction
    ) {
        // Each argument is passed straight through as a reference, with no wrapping or checks on
        // the way.
        return new InReachSyncServiceImpl(
                syncService,
                gcmCacheDevicesDao,
                features,
                gixService,
                accessTokenRetriever,
                messagesTables,
                registeredDeviceDao,
                messageDao,
                contactsDataSource,
                messagesDataSource,
                presetsDataSource,
                quickTextsDataSource,
                weatherDataSource,
                messageSyncConfig,
                contactSyncReceiverFactory,
                weatherSyncListener,
                detailsConfigFactory,
                forecastConfigProvider,
                messagesInteraction
        );
    }

    @Override
    public InReachSyncServiceImpl get() {
        // Resolves every provider left to right in parameter order, starting with syncService, and
        // casts each result. A provider bound to the wrong type throws ClassCastException here,
        // and a null result passes its cast and reaches the constructor as null. An exception from
        // any provider stops the build with the earlier providers already resolved.
        return createSyncService(
                (InReachAppToDeviceGenericSyncService) syncService.get(),
                (GcmCacheDevicesDao) gcmCacheDevicesDao.get(),
                (FeatureTaskScheduler) features.get(),
                (GixSessionHandler) gixService.get(),
                (AccountManager.ExploreAccessTokenRetriever) accessTokenRetriever.get(),
                (CapabilityDao) messagesTables.get(),
                (RegisteredDeviceDao) registeredDeviceDao.get(),
                (ImeiKeyedDao) messageDao.get(),
                (ContactsGenericSyncDataSource) contactsDataSource.get(),
                (MessagesGenericSyncDataSource) messagesDataSource.get(),
                (PresetsGenericSyncDataSource) presetsDataSource.get(),
                (QuickTextsGenericSyncDataSource) quickTextsDataSource.get(),
                (WeatherGenericSyncDataSource) weatherDataSource.get(),
                (TextMessageSyncReceiverFactory) messageSyncConfig.get(),
                (ContactSyncReceiverFactory) contactSyncReceiverFactory.get(),
                (WeatherSyncReceiver.ReceiverFactory) weatherSyncListener.get(),
                (WeatherSyncReceiver.DetailsDataTypeConfigProvider.Factory) detailsConfigFactory.get(),
                (WeatherSyncReceiver.LocationAndForecastDataTypeConfigProvider) forecastConfigProvider.get(),
                (MessageEligibilityChecker) messagesInteraction.get()
        );
    }

}
