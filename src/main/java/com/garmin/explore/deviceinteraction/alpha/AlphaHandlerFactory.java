/*
 * Shared factory for DogServiceMapper. create() returns the one instance held in InstanceHolder,
 * while each get() or createHandler() call builds a new mapper.
 */
package com.garmin.explore.deviceinteraction.alpha;

import dagger.internal.Factory;

public final class AlphaHandlerFactory implements Factory<DogServiceMapper> {

    public static AlphaHandlerFactory create() {
        return InstanceHolder.getInstance();
    }

    public static DogServiceMapper createHandler() {
        return new DogServiceMapper();
    }

    @Override
    public DogServiceMapper get() {
        return createHandler();
    }

    /**
     * Keeping INSTANCE in a nested class defers its creation until the holder is first used.
     */
    public abstract static class InstanceHolder {
        public static final AlphaHandlerFactory INSTANCE = new AlphaHandlerFactory();

        public static AlphaHandlerFactory getInstance() {
            return INSTANCE;
        }
    }
}
