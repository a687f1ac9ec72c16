/*
 * Dagger factory for SmartProtobufSenderImpl, which needs thirteen collaborators: a
 * RemoteGdiHolder, a device cache DAO, a feature task scheduler and ten mappers or adapters
 * covering contacts, generic item transfer, messaging, live tracking, core services, weather,
 * Wi-Fi setup, library sync, navigation and the dog service. get() resolves every provider in
 * constructor parameter order and passes the results through createSender() into a new sender.
 * Several of these types, such as CoreServiceModelMapper, LiveTrackProtoMapper, WeatherConverter
 * and FeatureTaskScheduler, are also requested by the other factories here; whether they end up as
 * shared instances is decided by the providers handed in, not by this class.
 */
package com.garmin.explore.deviceinteraction.genericsync;

import com.garmin.device.pairing.database.GcmCacheDevicesDao;
import com.garmin.explore.deviceinteraction.RemoteGdiHolder;
import com.garmin.explore.deviceinteraction.alpha.DogServiceMapper;
import com.garmin.explore.deviceinteraction.contact.ContactSyncServiceModelMapper;
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper;
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler;
import com.garmin.explore.deviceinteraction.library.ExploreLibrarySyncServiceAdapter;
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper;
import com.garmin.explore.deviceinteraction.navigation.NavigationProtoMapper;
import com.garmin.explore.deviceinteraction.weather.WeatherConverter;
import com.garmin.explore.deviceinteraction.wifi.WifiSetupServiceModelAdapter;
import app.di4.MessageServiceMapper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SmartProtobufSenderProvider implements Factory<SmartProtobufSenderImpl> {
    public final Provider<DogServiceMapper> alphaProvider;
    public final Provider<ContactSyncServiceModelMapper> contactProvider;
    public final Provider<CoreServiceModelMapper> coreProvider;
    /**
     * Device cache DAO from the pairing database package, passed on to the sender as the twelfth
     * argument.
     */
    public final Provider<GcmCacheDevicesDao> daoProvider;
    public final Provider<FeatureTaskScheduler> featuresProvider;
    public final Provider<RemoteGdiHolder> holderProvider;
    public final Provider<ExploreLibrarySyncServiceAdapter> libraryProvider;
    public final Provider<LiveTrackProtoMapper> livetrackProvider;
    public final Provider<NavigationProtoMapper> navigationProvider;
    public final Provider<MessageServiceMapper> sessionProvider;
    /**
     * Same GenericItemTransferMapper type that GenericSyncProvider builds, and that mapper itself
     * takes its own core, live track and weather mappers.
     */
    public final Provider<GenericItemTransferMapper> syncProvider;
    public final Provider<WeatherConverter> weatherProvider;
    public final Provider<WifiSetupServiceModelAdapter> wifiAdapterProvider;

    /**
     * The parameter order is holder, contact, sync, session, livetrack, core, weather,
     * wifiAdapter, library, navigation, alpha, dao, features. This differs from the field order.
     */
    public SmartProtobufSenderProvider(Provider<RemoteGdiHolder> holderProvider, Provider<ContactSyncServiceModelMapper> contactProvider, Provider<GenericItemTransferMapper> syncProvider, Provider<MessageServiceMapper> sessionProvider, Provider<LiveTrackProtoMapper> livetrackProvider, Provider<CoreServiceModelMapper> coreProvider, Provider<WeatherConverter> weatherProvider, Provider<WifiSetupServiceModelAdapter> wifiAdapterProvider, Provider<ExploreLibrarySyncServiceAdapter> libraryProvider, Provider<NavigationProtoMapper> navigationProvider, Provider<DogServiceMapper> alphaProvider, Provider<GcmCacheDevicesDao> daoProvider, Provider<FeatureTaskScheduler> featuresProvider) {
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

    /**
     * Only stores the providers, and nothing is resolved until get(). Each parameter type is
     * distinct, so the ordering rule in the constructor's comment is enforced by the compiler.
     */
    public static SmartProtobufSenderProvider create(Provider<RemoteGdiHolder> holderProvider, Provider<ContactSyncServiceModelMapper> contactProvider, Provider<GenericItemTransferMapper> syncProvider, Provider<MessageServiceMapper> sessionProvider, Provider<LiveTrackProtoMapper> livetrackProvider, Provider<CoreServiceModelMapper> coreProvider, Provider<WeatherConverter> weatherProvider, Provider<WifiSetupServiceModelAdapter> wifiAdapterProvider, Provider<ExploreLibrarySyncServiceAdapter> libraryProvider, Provider<NavigationProtoMapper> navigationProvider, Provider<DogServiceMapper> alphaProvider, Provider<GcmCacheDevicesDao> daoProvider, Provider<FeatureTaskScheduler> featuresProvider) {
        return new SmartProtobufSenderProvider(holderProvider, contactProvider, syncProvider, sessionProvider, livetrackProvider, coreProvider, weatherProvider, wifiAdapterProvider, libraryProvider, navigationProvider, alphaProvider, daoProvider, featuresProvider);
    }

    /**
     * Builds directly from resolved values, bypassing the providers; the second argument, named
     * contactSyncMapper2, is the ContactSyncServiceModelMapper rather than the ContactSyncMapper
     * that GenericItemTransferMapper receives.
     */
    public static SmartProtobufSenderImpl createSender(RemoteGdiHolder remoteGdiHolder, ContactSyncServiceModelMapper contactSyncMapper2, GenericItemTransferMapper genericItemTransferMapper, MessageServiceMapper messageServiceMapper, LiveTrackProtoMapper liveTrackProtoMapper, CoreServiceModelMapper coreServiceModelMapper, WeatherConverter weatherConverter, WifiSetupServiceModelAdapter wifiSetupServiceModelAdapter, ExploreLibrarySyncServiceAdapter exploreLibrarySyncServiceAdapter, NavigationProtoMapper navigationProtoMapper, DogServiceMapper dogServiceMapper, GcmCacheDevicesDao gcmCacheDevicesDao, FeatureTaskScheduler featureTaskScheduler) {
        return new SmartProtobufSenderImpl(remoteGdiHolder, contactSyncMapper2, genericItemTransferMapper, messageServiceMapper, liveTrackProtoMapper, coreServiceModelMapper, weatherConverter, wifiSetupServiceModelAdapter, exploreLibrarySyncServiceAdapter, navigationProtoMapper, dogServiceMapper, gcmCacheDevicesDao, featureTaskScheduler);
    }

    /**
     * Every call resolves all thirteen providers and returns a new sender with nothing memoized,
     * so a provider that throws stops construction before the sender exists.
     */
    @Override
    public SmartProtobufSenderImpl get() {
        // Some field names do not match the types they yield: syncProvider gives the
        // GenericItemTransferMapper, sessionProvider the MessageServiceMapper and alphaProvider the
        // DogServiceMapper.
        return createSender(this.holderProvider.get(), this.contactProvider.get(), this.syncProvider.get(), this.sessionProvider.get(), this.livetrackProvider.get(), this.coreProvider.get(), this.weatherProvider.get(), this.wifiAdapterProvider.get(), this.libraryProvider.get(), this.navigationProvider.get(), this.alphaProvider.get(), this.daoProvider.get(), this.featuresProvider.get());
    }
}
