package com.garmin.explore.deviceinteraction.genericsync;

import com.garmin.device.pairing.database.GcmCacheDevicesDao;
import com.garmin.explore.deviceinteraction.RemoteGdiHolder;
import com.garmin.explore.deviceinteraction.alpha.DogServiceMapper;
import com.garmin.explore.deviceinteraction.contact.ContactSyncMapper2;
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper;
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler;
import com.garmin.explore.deviceinteraction.library.ExploreLibrarySyncServiceAdapter;
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper;
import com.garmin.explore.deviceinteraction.navigation.NavigationProtoMapper;
import com.garmin.explore.deviceinteraction.weather.WeatherConverter;
import com.garmin.explore.deviceinteraction.wifi.WifiSetupServiceModelAdapter;
import app.di4.MessageServiceMapper;

/**
 * Every get() builds a new SmartProtobufSenderImpl. Each call reads all thirteen providers again.
 */
public final class SmartProtobufSenderProvider implements kf.e_2 {
    public final jg.a_2 alphaProvider;
    public final jg.a_2 contactProvider;
    public final jg.a_2 coreProvider;
    public final jg.a_2 daoProvider;
    public final jg.a_2 featuresProvider;
    public final jg.a_2 holderProvider;
    public final jg.a_2 libraryProvider;
    public final jg.a_2 livetrackProvider;
    public final jg.a_2 navigationProvider;
    public final jg.a_2 sessionProvider;
    public final jg.a_2 syncProvider;
    public final jg.a_2 weatherProvider;
    public final jg.a_2 wifiAdapterProvider;

    /**
     * The parameter order is holder, contact, sync, session, livetrack, core, weather,
     * wifiAdapter, library, navigation, alpha, dao, features. This differs from the field order.
     * Every parameter has the same type, so a misplaced provider compiles and only fails at its
     * cast in get().
     */
    public SmartProtobufSenderProvider(jg.a_2 holderProvider, jg.a_2 contactProvider, jg.a_2 syncProvider, jg.a_2 sessionProvider, jg.a_2 livetrackProvider, jg.a_2 coreProvider, jg.a_2 weatherProvider, jg.a_2 wifiAdapterProvider, jg.a_2 libraryProvider, jg.a_2 navigationProvider, jg.a_2 alphaProvider, jg.a_2 daoProvider, jg.a_2 featuresProvider) {
        this.holderProvider = holderProvider;
        this.contactProvider = contactProvider;
        this.syncProvider = syncProvider;
        this.sessionProvider = sessionProvider;
        this.livetrackProvider = livetrackProvider;
        this.coreProvider = coreProvider;
        this.weatherProvider = weatherProvider;
        this.wifiAdapterProvider = wifiAdapterProvider;
        this.libraryProvider = libraryProvider;
        this.navigationProvider = navigationProvider;
        this.alphaProvider = alphaProvider;
        this.daoProvider = daoProvider;
        this.featuresProvider = featuresProvider;
    }

    public static SmartProtobufSenderProvider create(jg.a_2 holderProvider, jg.a_2 contactProvider, jg.a_2 syncProvider, jg.a_2 sessionProvider, jg.a_2 livetrackProvider, jg.a_2 coreProvider, jg.a_2 weatherProvider, jg.a_2 wifiAdapterProvider, jg.a_2 libraryProvider, jg.a_2 navigationProvider, jg.a_2 alphaProvider, jg.a_2 daoProvider, jg.a_2 featuresProvider) {
        return new SmartProtobufSenderProvider(holderProvider, contactProvider, syncProvider, sessionProvider, livetrackProvider, coreProvider, weatherProvider, wifiAdapterProvider, libraryProvider, navigationProvider, alphaProvider, daoProvider, featuresProvider);
    }

    /**
     * The arguments go to the SmartProtobufSenderImpl constructor unchanged and in the same order.
     */
    public static SmartProtobufSenderImpl createSender(RemoteGdiHolder remoteGdiHolder, ContactSyncMapper2 contactSyncMapper2, GenericItemTransferMapper genericItemTransferMapper, MessageServiceMapper messageServiceMapper, LiveTrackProtoMapper liveTrackProtoMapper, CoreServiceModelMapper coreServiceModelMapper, WeatherConverter weatherConverter, WifiSetupServiceModelAdapter wifiSetupServiceModelAdapter, ExploreLibrarySyncServiceAdapter exploreLibrarySyncServiceAdapter, NavigationProtoMapper navigationProtoMapper, DogServiceMapper dogServiceMapper, GcmCacheDevicesDao gcmCacheDevicesDao, FeatureTaskScheduler featureTaskScheduler) {
        return new SmartProtobufSenderImpl(remoteGdiHolder, contactSyncMapper2, genericItemTransferMapper, messageServiceMapper, liveTrackProtoMapper, coreServiceModelMapper, weatherConverter, wifiSetupServiceModelAdapter, exploreLibrarySyncServiceAdapter, navigationProtoMapper, dogServiceMapper, gcmCacheDevicesDao, featureTaskScheduler);
    }

    @Override
    public SmartProtobufSenderImpl get() {
        // Some field names do not match the types they must yield. syncProvider must give a
        // GenericItemTransferMapper, sessionProvider a MessageServiceMapper, and alphaProvider a
        // DogServiceMapper.
        return createSender((RemoteGdiHolder) this.holderProvider.get(), (ContactSyncMapper2) this.contactProvider.get(), (GenericItemTransferMapper) this.syncProvider.get(), (MessageServiceMapper) this.sessionProvider.get(), (LiveTrackProtoMapper) this.livetrackProvider.get(), (CoreServiceModelMapper) this.coreProvider.get(), (WeatherConverter) this.weatherProvider.get(), (WifiSetupServiceModelAdapter) this.wifiAdapterProvider.get(), (ExploreLibrarySyncServiceAdapter) this.libraryProvider.get(), (NavigationProtoMapper) this.navigationProvider.get(), (DogServiceMapper) this.alphaProvider.get(), (GcmCacheDevicesDao) this.daoProvider.get(), (FeatureTaskScheduler) this.featuresProvider.get());
    }
}
