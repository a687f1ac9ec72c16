/*
 * Dagger factory for NavigationProtoMapper, which takes no dependencies; create() returns one
 * shared factory, and each get() builds a new mapper.
 */
package com.garmin.explore.deviceinteraction.navigation;

import dagger.internal.Factory;

public final class NavigationDelegateFactory implements Factory<NavigationProtoMapper> {

    // Holds the shared factory instance.
    public static abstract class NavigationDelegateFactoryHolder {
        /**
         * A single instance suffices because the factory has no fields; it is set up when the
         * holder is first used.
         */
        public static final NavigationDelegateFactory INSTANCE = new NavigationDelegateFactory();

        public static NavigationDelegateFactory getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public NavigationProtoMapper get() {
        return newInstance();
    }

    public static NavigationDelegateFactory create() {
        return NavigationDelegateFactoryHolder.getInstance();
    }

    public static NavigationProtoMapper newInstance() {
        return new NavigationProtoMapper();
    }
}
