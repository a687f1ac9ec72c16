/*
 * Supplies LiveTrackProtoMapper objects, which need no dependencies. create returns one shared
 * factory kept in InstanceHolder, while get and createHandler each construct a new mapper on every
 * call.
 */
package com.garmin.explore.deviceinteraction.livetrack;

import dagger.internal.Factory;

public final class TrackingEventHandlerProvider implements Factory<LiveTrackProtoMapper> {

    public abstract static class InstanceHolder {
        /**
         * This is created when InstanceHolder is first initialized, so class loading builds the
         * shared factory lazily and only once.
         */
        public static final TrackingEventHandlerProvider INSTANCE = new TrackingEventHandlerProvider();

        public static TrackingEventHandlerProvider getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public final LiveTrackProtoMapper get() {
        return createHandler();
    }

    public static final TrackingEventHandlerProvider create() {
        return InstanceHolder.getInstance();
    }

    public static final LiveTrackProtoMapper createHandler() {
        return new LiveTrackProtoMapper();
    }
}
