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
import com.garmin.explore.deviceinteraction.pairing.PairingController2;
import com.garmin.explore.deviceinteraction.pairing.PairingDatabaseUtil;

import app.devicehost.ServerDelegate;
import app.retrieval.DeviceRetriever;
import app.smart.SyncCapabilities;
import jg.a_2;

/**
 * Holds 23 providers. None is resolved until get(), and each get() resolves them all again.
 */
public final class RemoteDeviceManagerFactory implements kf.e_2 {
    public final a_2 contextProvider;

    public final a_2 pairingHelperProvider;

    public final a_2 connectionProvider;

    public final a_2 eventStreamProvider;

    public final a_2 gdiHolderProvider;

    public final a_2 explorePairingDelegateProvider;

    public final a_2 dataProvider;

    public final a_2 gfdiDeviceProvider;

    public final a_2 cacheDevicesDaoProvider;

    public final a_2 inReachMessageDaoProvider;

    public final a_2 capabilitiesDaoProvider;

    public final a_2 serviceProvider;

    public final a_2 featuresProvider;

    public final a_2 pairingUtilProvider;

    public final a_2 pairingDelegateProvider;

    public final a_2 locationProvider;

    public final a_2 authRegistryProvider;

    public final a_2 messageTableProvider;

    public final a_2 firmwareDelegateProvider;

    public final a_2 capabilityManagerProvider;

    public final a_2 deviceKitProvider;

    public final a_2 helperProvider;

    public final a_2 ephemerisProvider;

    /**
     * Only stores the providers; building the factory constructs nothing.
     */
    public RemoteDeviceManagerFactory(a_2 contextProvider,
            a_2 pairingHelperProvider,
            a_2 connectionProvider,
            a_2 eventStreamProvider,
            a_2 gdiHolderProvider,
            a_2 explorePairingDelegateProvider,
            a_2 dataProvider,
            a_2 gfdiDeviceProvider,
            a_2 cacheDevicesDaoProvider,
            a_2 inReachMessageDaoProvider,
            a_2 capabilitiesDaoProvider,
            a_2 serviceProvider,
            a_2 featuresProvider,
            a_2 pairingUtilProvider,
            a_2 pairingDelegateProvider,
            a_2 locationProvider,
            a_2 authRegistryProvider,
            a_2 messageTableProvider,
            a_2 firmwareDelegateProvider,
            a_2 capabilityManagerProvider,
            a_2 deviceKitProvider,
            a_2 helperProvider,
            a_2 ephemerisProvider) {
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

    @Override
    public RemoteDeviceManager get() {
        // Casts are positional and follow the types, not the field names. capabilitiesDaoProvider
        // yields a DevicePairingRepository, messageTableProvider an ExploreActionListener,
        // serviceProvider a DeviceRetriever, deviceKitProvider SyncCapabilities,
        // connectionProvider a ServerDelegate, and inReachMessageDaoProvider an
        // InReachDeleteMessageDao. dataProvider is the only one whose get() is not called; it goes
        // to kf.d_2.a and arrives as gf.a_2. A provider of the wrong type fails here with
        // ClassCastException.
        return provideRemoteDeviceManager((Context) contextProvider.get(), (PairingController2) pairingHelperProvider.get(), (ServerDelegate) connectionProvider.get(), (DeviceConnectionEventStreamImpl) eventStreamProvider.get(), (RemoteGdiHolder) gdiHolderProvider.get(), (ExplorePairingDelegate) explorePairingDelegateProvider.get(), kf.d_2.a(dataProvider), (GfdiDevice.GfdiDeviceFactory) gfdiDeviceProvider.get(), (GcmCacheDevicesDao) cacheDevicesDaoProvider.get(), (InReachDeleteMessageDao) inReachMessageDaoProvider.get(), (DevicePairingRepository) capabilitiesDaoProvider.get(), (DeviceRetriever) serviceProvider.get(), (FeatureTaskScheduler) featuresProvider.get(), (PairingDatabaseUtil) pairingUtilProvider.get(), (ExplorePairingDatabaseDelegate) pairingDelegateProvider.get(), (LocationServiceClient) locationProvider.get(), (AuthRegistry) authRegistryProvider.get(), (ExploreActionListener) messageTableProvider.get(), (ExploreFirmwareCompatDelegate) firmwareDelegateProvider.get(), (GfdiSupportedCapabilityManager) capabilityManagerProvider.get(), (SyncCapabilities) deviceKitProvider.get(), (DeviceInteractionHelper) helperProvider.get(), (EphemerisCredentialsSource) ephemerisProvider.get());
    }

    /**
     * Argument order must match the constructor exactly. Every parameter is a_2, so swapping two
     * still compiles and only fails at the casts in get().
     */
    public static RemoteDeviceManagerFactory create(a_2 contextProvider,
            a_2 pairingHelperProvider,
            a_2 connectionProvider,
            a_2 eventStreamProvider,
            a_2 gdiHolderProvider,
            a_2 explorePairingDelegateProvider,
            a_2 dataProvider,
            a_2 gfdiDeviceProvider,
            a_2 cacheDevicesDaoProvider,
            a_2 inReachMessageDaoProvider,
            a_2 capabilitiesDaoProvider,
            a_2 serviceProvider,
            a_2 featuresProvider,
            a_2 pairingUtilProvider,
            a_2 pairingDelegateProvider,
            a_2 locationProvider,
            a_2 authRegistryProvider,
            a_2 messageTableProvider,
            a_2 firmwareDelegateProvider,
            a_2 capabilityManagerProvider,
            a_2 deviceKitProvider,
            a_2 helperProvider,
            a_2 ephemerisProvider) {
        return new RemoteDeviceManagerFactory(contextProvider, pairingHelperProvider, connectionProvider, eventStreamProvider, gdiHolderProvider, explorePairingDelegateProvider, dataProvider, gfdiDeviceProvider, cacheDevicesDaoProvider, inReachMessageDaoProvider, capabilitiesDaoProvider, serviceProvider, featuresProvider, pairingUtilProvider, pairingDelegateProvider, locationProvider, authRegistryProvider, messageTableProvider, firmwareDelegateProvider, capabilityManagerProvider, deviceKitProvider, helperProvider, ephemerisProvider);
    }

    /**
     * Unlike the provider lists, the declared types here all differ. A swapped argument is caught
     * by the compiler unless one type extends another.
     */
    public static RemoteDeviceManager provideRemoteDeviceManager(Context context,
            PairingController2 pairingHelper, ServerDelegate connection,
            DeviceConnectionEventStreamImpl eventStream, RemoteGdiHolder gdiHolder,
            ExplorePairingDelegate explorePairingDelegate, gf.a_2 data,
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
        // RemoteDeviceManager receives the arguments in the same order as they are declared here.
        return new RemoteDeviceManager(context, pairingHelper, connection, eventStream, gdiHolder, explorePairingDelegate, data, gfdiDevice, cacheDevicesDao, inReachMessageDao, capabilitiesDao, service, features, pairingUtil, pairingDelegate, location, authRegistry, messageTable, firmwareDelegate, capabilityManager, deviceKit, helper, ephemeris);
    }
}
