/*
 * Dagger factory for GenericItemTransferMapper, built from messaging, live track, core, contact
 * and weather mappers. get() pulls one value from each provider and passes them through
 * createGenericSync(), whose argument order matches the constructor's, into a new mapper. The
 * resulting type is the one that IncomingGenericSyncDelegateProvider and
 * SmartProtobufSenderProvider take a provider of.
 */
package com.garmin.explore.deviceinteraction.genericsync;

import com.garmin.explore.deviceinteraction.contact.ContactSyncMapper;
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper;
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper;
import com.garmin.explore.deviceinteraction.messages.MessagingModelMapper;
import com.garmin.explore.deviceinteraction.weather.WeatherConverter;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GenericSyncProvider implements Factory<GenericItemTransferMapper> {
    /**
     * Typed ContactSyncMapper, unlike the ContactSyncServiceModelMapper that
     * SmartProtobufSenderProvider injects separately.
     */
    public final Provider<ContactSyncMapper> contactProvider;
    public final Provider<CoreServiceModelMapper> coreProvider;
    public final Provider<LiveTrackProtoMapper> livetrackProvider;
    public final Provider<MessagingModelMapper> messagesProvider;
    public final Provider<WeatherConverter> weatherProvider;

    /**
     * The parameter order here is messages, livetrack, core, contact, weather. This differs from
     * the field order. create() callers must follow the parameter order.
     */
    public GenericSyncProvider(Provider<MessagingModelMapper> messagesProvider, Provider<LiveTrackProtoMapper> livetrackProvider, Provider<CoreServiceModelMapper> coreProvider, Provider<ContactSyncMapper> contactProvider, Provider<WeatherConverter> weatherProvider) {
        this.messagesProvider = messagesProvider;
        this.livetrackProvider = livetrackProvider;
        this.coreProvider = coreProvider;
        this.contactProvider = contactProvider;
        this.weatherProvider = weatherProvider;
    }

    public static GenericSyncProvider create(Provider<MessagingModelMapper> messagesProvider, Provider<LiveTrackProtoMapper> livetrackProvider, Provider<CoreServiceModelMapper> coreProvider, Provider<ContactSyncMapper> contactProvider, Provider<WeatherConverter> weatherProvider) {
        return new GenericSyncProvider(messagesProvider, livetrackProvider, coreProvider, contactProvider, weatherProvider);
    }

    /**
     * Usable without the providers when every mapper is already resolved; since all five parameter
     * types differ, a misordered call fails to compile.
     */
    public static GenericItemTransferMapper createGenericSync(MessagingModelMapper messagingModelMapper, LiveTrackProtoMapper liveTrackProtoMapper, CoreServiceModelMapper coreServiceModelMapper, ContactSyncMapper contactSyncMapper, WeatherConverter weatherConverter) {
        return new GenericItemTransferMapper(messagingModelMapper, liveTrackProtoMapper, coreServiceModelMapper, contactSyncMapper, weatherConverter);
    }

    @Override
    public GenericItemTransferMapper get() {
        // Nothing is cached here: each call resolves all five providers again and returns a fresh
        // mapper, so any reuse depends on how the providers themselves are scoped.
        return createGenericSync(this.messagesProvider.get(), this.livetrackProvider.get(), this.coreProvider.get(), this.contactProvider.get(), this.weatherProvider.get());
    }
}
