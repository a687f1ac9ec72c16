/*
 * Dagger factory for GdiTypeConverter, which needs no dependencies. create() hands out one shared
 * factory instance, while every get() still constructs a new converter.
 */
package com.garmin.explore.deviceinteraction.messages;

import dagger.internal.Factory;

public final class MessagingFactory implements Factory<GdiTypeConverter> {

    // Holds the shared factory instance.
    public static abstract class MessagingFactoryHolder {
        /**
         * A single instance suffices because the factory has no fields; it is initialised when the
         * holder class is first used.
         */
        public static final MessagingFactory INSTANCE = new MessagingFactory();

        public static MessagingFactory getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public GdiTypeConverter get() {
        return newInstance();
    }

    public static MessagingFactory create() {
        return MessagingFactoryHolder.getInstance();
    }

    public static GdiTypeConverter newInstance() {
        return new GdiTypeConverter();
    }
}
