package map;

import jg.a_2;

import ui.map.MapViewConfigurationProvider;
import ui.messages.details.MessageDetailsFragment;

/**
 * Supplies the map configuration provider for MessageDetailsFragment.
 */
public final class MessageDetailsMapFactory implements kf.e_2 {
    public final a_2 provider;

    public MessageDetailsMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static MessageDetailsMapFactory create(a_2 provider) {
        return new MessageDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(MessageDetailsFragment messageDetailsFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(MessageDetailsMapHost.toMapHost(messageDetailsFragment));
    }

    /**
     * The provider is read on each call and must yield a MessageDetailsFragment, or the cast
     * fails.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((MessageDetailsFragment) provider.get());
    }
}
