/*
 * Dagger factory that builds a RemoteDeviceManager from twenty-three collaborators, each supplied
 * by a raw Provider. The constructor and create only store the providers. get() resolves them,
 * casts each one to the matching parameter of provideRemoteDeviceManager and passes them on, and
 * that method constructs a new RemoteDeviceManager on every call. Only position links each
 * provider to its target, so the constructor, create, get() and provideRemoteDeviceManager must
 * keep the same order.
 */
package com.garmin.explore.deviceinteraction;

import android.content.Context;

import com.garmin.android.gfdi.AuthRegistry;
import com.garmin.device.pairing.database.GcmCacheDevicesDao;
import com.garmin.explore.database.inreach.messages.dao.InReachDeleteMessageDao;
import com.garmin.explore.deviceinteraction.features.GfdiDevice;
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler;
import com.garmin.explore.deviceinteraction.firmware.ExploreFirmwareCompatDelegate;
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisCredentialsSource;
import com.garmin.explore.deviceinteraction.location.LocationServiceClient;
import com.garmin.explore.deviceinteraction.pairing.ExplorePairingDatabaseDelegate;
import com.garmin.explore.deviceinteraction.pairing.ExplorePairingDelegate;
import com.garmin.explore.deviceinteraction.pairing.CollectionDatabaseDelegate;
import com.garmin.explore.deviceinteraction.pairing.PairingDatabaseUtil;

import app.devicehost.ServerDelegate;
import retriever.DeviceRetriever;
import app.smart.SyncCapabilities;
import app.devicehost.PairingSession;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RemoteDeviceManagerFactory implements Factory<RemoteDeviceManager> {
    /**
     * Supplies the Android Context.
     */
    public final Provider contextProvider;

    /**
     * Supplies a CollectionDatabaseDelegate.
     */
    public final Provider pairingHelperProvider;

    public final Provider connectionProvider;

    /**
     * Supplies the concrete DeviceConnectionEventStreamImpl, not an interface.
     */
    public final Provider eventStreamProvider;

    /**
     * Supplies a RemoteGdiHolder.
     */
    public final Provider gdiHolderProvider;

    /**
     * Supplies an ExplorePairingDelegate, a different type from what pairingDelegateProvider
     * yields.
     */
    public final Provider explorePairingDelegateProvider;

    public final Provider dataProvider;

    /**
     * Supplies a GfdiDevice.GfdiDeviceFactory, a factory rather than a device.
     */
    public final Provider gfdiDeviceProvider;

    /**
     * Supplies a GcmCacheDevicesDao.
     */
    public final Provider cacheDevicesDaoProvider;

    public final Provider inReachMessageDaoProvider;

    public final Provider capabilitiesDaoProvider;

    public final Provider serviceProvider;

    /**
     * Supplies a FeatureTaskScheduler.
     */
    public final Provider featuresProvider;

    /**
     * Supplies a PairingDatabaseUtil.
     */
    public final Provider pairingUtilProvider;

    /**
     * Supplies an ExplorePairingDatabaseDelegate.
     */
    public final Provider pairingDelegateProvider;

    /**
     * Supplies a LocationServiceClient.
     */
    public final Provider locationProvider;

    /**
     * Supplies an AuthRegistry.
     */
    public final Provider authRegistryProvider;

    public final Provider messageTableProvider;

    /**
     * Supplies an ExploreFirmwareCompatDelegate.
     */
    public final Provider firmwareDelegateProvider;

    /**
     * Supplies a GfdiSupportedCapabilityManager.
     */
    public final Provider capabilityManagerProvider;

    public final Provider deviceKitProvider;

    /**
     * Supplies a DeviceInteractionHelper.
     */
    public final Provider helperProvider;

    /**
     * Supplies an EphemerisCredentialsSource.
     */
    public final Provider ephemerisProvider;

    /**
     * Only stores the providers, so building the factory never triggers construction of any
     * collaborator.
     */
    public RemoteDeviceManagerFactory(Provider contextProvider,
            Provider pairingHelperProvider,
            Provider connectionProvider,
            Provider eventStreamProvider,
            Provider gdiHolderProvider,
            Provider explorePairingDelegateProvider,
            Provider dataProvider,
            Provider gfdiDeviceProvider,
            Provider cacheDevicesDaoProvider,
            Provider inReachMessageDaoProvider,
            Provider capabilitiesDaoProvider,
            Provider serviceProvider,
            Provider featuresProvider,
            Provider pairingUtilProvider,
            Provider pairingDelegateProvider,
            Provider locationProvider,
            Provider authRegistryProvider,
            Provider messageTableProvider,
            Provider firmwareDelegateProvider,
            Provider capabilityManagerProvider,
            Provider deviceKitProvider,
            Provider helperProvider,
            Provider ephemerisProvider) {
        this.contextProvider = contextProvider;
        this.pairingHelperProvider = pairingHelperProvider;
        this.connectionProvider = connectionProvider;
        this.eventStreamProvider = eventStreamProvider;
        this.gdiHolderProvider = gdiHolderProvider;
        this.explorePairingDelegateProvider = explorePairingDelegateProvider;
        this.dataProvider = dataProvider;
        this.gfdiDeviceProvider = gfdiDeviceProvider;
        this.cacheDevicesDaoProvider = cacheDevicesDaoProvider;
        this.inReachMessageDaoProvider = inReachMessageDaoProvider;
        this.capabilitiesDaoProvider = capabilitiesDaoProvider;
        this.serviceProvider = serviceProvider;
        this.featuresProvider = featuresProvider;
        this.pairingUtilProvider = pairingUtilProvider;
        this.pairingDelegateProvider = pairingDelegateProvider;
        this.locationProvider = locationProvider;
        this.authRegistryProvider = authRegistryProvider;
        this.messageTableProvider = messageTableProvider;
        this.firmwareDelegateProvider = firmwareDelegateProvider;
        this.capabilityManagerProvider = capabilityManagerProvider;
        this.deviceKitProvider = deviceKitProvider;
        this.helperProvider = helperProvider;
        this.ephemerisProvider = ephemerisProvider;
    }

    /**
     * A new RemoteDeviceManager is built on every call; whether collaborators are shared between
     * managers depends on how each provider is scoped.
     */
    @Override
    public RemoteDeviceManager get() {
        // Casts are positional and follow the types, not the field names. capabilitiesDaoProvider
        // yields a DevicePairingRepository, messageTableProvider an ExploreActionListener,
        // serviceProvider a DeviceRetriever, deviceKitProvider SyncCapabilities,
        // connectionProvider a ServerDelegate, and inReachMessageDaoProvider an
        // InReachDeleteMessageDao. dataProvider is the only one whose get() is not called; it goes
        // to DoubleCheck.lazy and arrives as a Lazy. A provider of the wrong type fails here with
        // ClassCastException.
        return provideRemoteDeviceManager((Context) contextProvider.get(), (CollectionDatabaseDelegate) pairingHelperProvider.get(), (ServerDelegate) connectionProvider.get(), (DeviceConnectionEventStreamImpl) eventStreamProvider.get(), (RemoteGdiHolder) gdiHolderProvider.get(), (ExplorePairingDelegate) explorePairingDelegateProvider.get(), DoubleCheck.lazy(dataProvider), (GfdiDevice.GfdiDeviceFactory) gfdiDeviceProvider.get(), (GcmCacheDevicesDao) cacheDevicesDaoProvider.get(), (InReachDeleteMessageDao) inReachMessageDaoProvider.get(), (DevicePairingRepository) capabilitiesDaoProvider.get(), (DeviceRetriever) serviceProvider.get(), (FeatureTaskScheduler) featuresProvider.get(), (PairingDatabaseUtil) pairingUtilProvider.get(), (ExplorePairingDatabaseDelegate) pairingDelegateProvider.get(), (LocationServiceClient) locationProvider.get(), (AuthRegistry) authRegistryProvider.get(), (ExploreActionListener) messageTableProvider.get(), (ExploreFirmwareCompatDelegate) firmwareDelegateProvider.get(), (GfdiSupportedCapabilityManager) capabilityManagerProvider.get(), (SyncCapabilities) deviceKitProvider.get(), (DeviceInteractionHelper) helperProvider.get(), (EphemerisCredentialsSource) ephemerisProvider.get());
    }

    /**
     * Argument order must match the constructor exactly. Every parameter is a Provider, so swapping two
     * still compiles and only fails at the casts in get().
     */
    public static RemoteDeviceManagerFactory create(Provider contextProvider,
            Provider pairingHelperProvider,
            Provider connectionProvider,
            Provider eventStreamProvider,
            Provider gdiHolderProvider,
            Provider explorePairingDelegateProvider,
            Provider dataProvider,
            Provider gfdiDeviceProvider,
            Provider cacheDevicesDaoProvider,
            Provider inReachMessageDaoProvider,
            Provider capabilitiesDaoProvider,
            Provider serviceProvider,
            Provider featuresProvider,
            Provider pairingUtilProvider,
            Provider pairingDelegateProvider,
            Provider locationProvider,
            Provider authRegistryProvider,
            Provider messageTableProvider,
            Provider firmwareDelegateProvider,
            Provider capabilityManagerProvider,
            Provider deviceKitProvider,
            Provider helperProvider,
            Provider ephemerisProvider) {
        // Each call returns a new factory, and the factory holds no cached manager.
        return new RemoteDeviceManagerFactory(contextProvider, pairingHelperProvider, connectionProvider, eventStreamProvider, gdiHolderProvider, explorePairingDelegateProvider, dataProvider, gfdiDeviceProvider, cacheDevicesDaoProvider, inReachMessageDaoProvider, capabilitiesDaoProvider, serviceProvider, featuresProvider, pairingUtilProvider, pairingDelegateProvider, locationProvider, authRegistryProvider, messageTableProvider, firmwareDelegateProvider, capabilityManagerProvider, deviceKitProvider, helperProvider, ephemerisProvider);
    }

    /**
     * Parameters appear in the same order as RemoteDeviceManager's constructor arguments. data
     * stays a Lazy<PairingSession>, so the session is resolved only when the manager first calls
     * get() on it; DoubleCheck then caches that value for later calls.
     */
    public static RemoteDeviceManager provideRemoteDeviceManager(Context context,
            CollectionDatabaseDelegate pairingHelper, ServerDelegate connection,
            DeviceConnectionEventStreamImpl eventStream, RemoteGdiHolder gdiHolder,
            ExplorePairingDelegate explorePairingDelegate, Lazy<PairingSession> data,
            GfdiDevice.GfdiDeviceFactory gfdiDevice, GcmCacheDevicesDao cacheDevicesDao,
            InReachDeleteMessageDao inReachMessageDao,
            DevicePairingRepository capabilitiesDao,
            DeviceRetriever service,
            FeatureTaskScheduler features,
            PairingDatabaseUtil pairingUtil,
            ExplorePairingDatabaseDelegate pairingDelegate,
            LocationServiceClient location, AuthRegistry authRegistry,
            ExploreActionListener messageTable,
            ExploreFirmwareCompatDelegate firmwareDelegate,
            GfdiSupportedCapabilityManager capabilityManager, SyncCapabilities deviceKit,
            DeviceInteractionHelper helper, EphemerisCredentialsSource ephemeris) {
        // There is no null check here because a constructor call cannot return null, unlike the
        // ExploreFactories calls in the neighbouring factories.
        return new RemoteDeviceManager(context, pairingHelper, connection, eventStream, gdiHolder, explorePairingDelegate, data, gfdiDevice, cacheDevicesDao, inReachMessageDao, capabilitiesDao, service, features, pairingUtil, pairingDelegate, location, authRegistry, messageTable, firmwareDelegate, capabilityManager, deviceKit, helper, ephemeris);
    }
}
