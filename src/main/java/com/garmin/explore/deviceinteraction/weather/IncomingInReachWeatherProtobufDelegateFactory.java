/*
 * Supplies IncomingInReachWeatherProtobufDelegate objects to Dagger by combining a
 * WeatherConverter and an InReachWeatherManager. create() or the constructor keeps the two
 * providers. Each get() resolves both of them and hands them to provideInstance, which builds a
 * new delegate every time.
 */
package com.garmin.explore.deviceinteraction.weather;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class IncomingInReachWeatherProtobufDelegateFactory implements Factory<IncomingInReachWeatherProtobufDelegate> {
    /**
     * Despite its name, this provider yields the WeatherConverter, which is passed first to the
     * delegate's constructor.
     */
    public final Provider<WeatherConverter> messageHandlerProvider;
    public final Provider<InReachWeatherManager> protocolProvider;

    public IncomingInReachWeatherProtobufDelegateFactory(Provider<WeatherConverter> messageHandler,
            Provider<InReachWeatherManager> protocol) {
        messageHandlerProvider = messageHandler;
        protocolProvider = protocol;
    }

    public static IncomingInReachWeatherProtobufDelegateFactory create(
            Provider<WeatherConverter> messageHandler,
            Provider<InReachWeatherManager> protocol) {
        return new IncomingInReachWeatherProtobufDelegateFactory(messageHandler, protocol);
    }

    public static IncomingInReachWeatherProtobufDelegate provideInstance(
            WeatherConverter messageHandler,
            InReachWeatherManager protocol) {
        return new IncomingInReachWeatherProtobufDelegate(messageHandler, protocol);
    }

    @Override
    public IncomingInReachWeatherProtobufDelegate get() {
        return provideInstance(messageHandlerProvider.get(), protocolProvider.get());
    }
}
