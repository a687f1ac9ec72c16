package app.di4;

import com.garmin.explore.deviceinteraction.messages.GdiMessageMapper;
import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter;

import jg.a_2;
import kf.e_2;

/**
 * Each get() builds a new MessageServiceMapper, pulling the mapper and converter from the
 * providers every time.
 */
public final class DeviceMessageProviderFactory implements e_2 {
    public final a_2 keyProvider;
    public final a_2 valueProvider;

    public DeviceMessageProviderFactory(a_2 keyProvider2, a_2 valueProvider2) {
        this.keyProvider = keyProvider2;
        this.valueProvider = valueProvider2;
    }

    public static DeviceMessageProviderFactory of(a_2 keyProvider2, a_2 valueProvider2) {
        return new DeviceMessageProviderFactory(keyProvider2, valueProvider2);
    }

    public static MessageServiceMapper create(GdiMessageMapper mapper, GdiTypeConverter converter) {
        return new MessageServiceMapper(mapper, converter);
    }

    @Override
    public MessageServiceMapper get() {
        // keyProvider must yield a GdiMessageMapper and valueProvider a GdiTypeConverter, or the
        // casts throw.
        return create((GdiMessageMapper) this.keyProvider.get(), (GdiTypeConverter) this.valueProvider.get());
    }
}
