/*
 * Dagger factory that builds a new MessageServiceMapper on each get call, taking a
 * GdiMessageMapper and a GdiTypeConverter from the two providers it holds. The static of method
 * constructs the factory. The static create method builds a mapper straight from ready instances,
 * without any provider.
 */
package app.di4;

import com.garmin.explore.deviceinteraction.messages.GdiMessageMapper;
import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeviceMessageProviderFactory implements Factory<MessageServiceMapper> {
    public final Provider<GdiMessageMapper> keyProvider;
    public final Provider<GdiTypeConverter> valueProvider;

    public DeviceMessageProviderFactory(Provider<GdiMessageMapper> keyProvider2, Provider<GdiTypeConverter> valueProvider2) {
        this.keyProvider = keyProvider2;
        this.valueProvider = valueProvider2;
    }

    public static DeviceMessageProviderFactory of(Provider<GdiMessageMapper> keyProvider2, Provider<GdiTypeConverter> valueProvider2) {
        return new DeviceMessageProviderFactory(keyProvider2, valueProvider2);
    }

    public static MessageServiceMapper create(GdiMessageMapper mapper, GdiTypeConverter converter) {
        return new MessageServiceMapper(mapper, converter);
    }

    @Override
    public MessageServiceMapper get() {
        // Both providers are asked again on every call; this factory caches nothing.
        return create(this.keyProvider.get(), this.valueProvider.get());
    }
}
