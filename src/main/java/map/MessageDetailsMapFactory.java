/*
 * Supplies the MapViewConfigurationProvider for a MessageDetailsFragment: get fetches the
 * fragment, and provideMap hands it to MessageDetailsMapHost.provideMapViewConfigurationProvider.
 */
package map;

import javax.inject.Provider;

import ui.map.MapViewConfigurationProvider;
import ui.messages.details.MessageDetailsFragment;

public final class MessageDetailsMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public MessageDetailsMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static MessageDetailsMapFactory create(Provider provider) {
        return new MessageDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(MessageDetailsFragment messageDetailsFragment) {
        // A null from the host is not let through; checkNotNullFromProvides throws a
        // NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(MessageDetailsMapHost.provideMapViewConfigurationProvider(messageDetailsFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        // Each call reads the provider again, so nothing is cached between calls.
        return provideMap((MessageDetailsFragment) provider.get());
    }
}
