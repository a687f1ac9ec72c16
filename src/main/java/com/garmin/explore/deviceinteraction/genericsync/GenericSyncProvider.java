package com.garmin.explore.deviceinteraction.genericsync;

import com.garmin.explore.deviceinteraction.contact.ContactSyncMapper;
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper;
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper;
import com.garmin.explore.deviceinteraction.messages.MessagingModelMapper;
import com.garmin.explore.deviceinteraction.weather.WeatherConverter;

/**
 * Every get() builds a new GenericItemTransferMapper from the five mappers its providers return.
 * No result is cached here.
 */
public final class GenericSyncProvider implements kf.e_2 {
    public final jg.a_2 contactProvider;
    public final jg.a_2 coreProvider;
    public final jg.a_2 livetrackProvider;
    public final jg.a_2 messagesProvider;
    public final jg.a_2 weatherProvider;

    /**
     * The parameter order here is messages, livetrack, core, contact, weather. This differs from
     * the field order. create() callers must follow the parameter order. All five share one type,
     * so swapping two still compiles and only fails at the matching cast in get().
     */
    public GenericSyncProvider(jg.a_2 messagesProvider, jg.a_2 livetrackProvider, jg.a_2 coreProvider, jg.a_2 contactProvider, jg.a_2 weatherProvider) {
        this.messagesProvider = messagesProvider;
        this.livetrackProvider = livetrackProvider;
        this.coreProvider = coreProvider;
        this.contactProvider = contactProvider;
        this.weatherProvider = weatherProvider;
    }

    public static GenericSyncProvider create(jg.a_2 messagesProvider, jg.a_2 livetrackProvider, jg.a_2 coreProvider, jg.a_2 contactProvider, jg.a_2 weatherProvider) {
        return new GenericSyncProvider(messagesProvider, livetrackProvider, coreProvider, contactProvider, weatherProvider);
    }

    public static GenericItemTransferMapper createGenericSync(MessagingModelMapper messagingModelMapper, LiveTrackProtoMapper liveTrackProtoMapper, CoreServiceModelMapper coreServiceModelMapper, ContactSyncMapper contactSyncMapper, WeatherConverter weatherConverter) {
        return new GenericItemTransferMapper(messagingModelMapper, liveTrackProtoMapper, coreServiceModelMapper, contactSyncMapper, weatherConverter);
    }

    @Override
    public GenericItemTransferMapper get() {
        // Each provider must yield the type it is cast to. For example, messagesProvider must
        // yield a MessagingModelMapper.
        return createGenericSync((MessagingModelMapper) this.messagesProvider.get(), (LiveTrackProtoMapper) this.livetrackProvider.get(), (CoreServiceModelMapper) this.coreProvider.get(), (ContactSyncMapper) this.contactProvider.get(), (WeatherConverter) this.weatherProvider.get());
    }
}
