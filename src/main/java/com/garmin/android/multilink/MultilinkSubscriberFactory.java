package com.garmin.android.multilink;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.device.multilink.MultiLinkCommunicator;
import com.garmin.device.multilink.MultiLinkService;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A process-wide static registry of handler creators for Multi-Link service IDs.
 */
public final class MultilinkSubscriberFactory {
    private MultilinkSubscriberFactory() {}

    /**
     * One creator per Multi-Link ID; registering an ID again replaces the earlier creator.
     */
    private static final ConcurrentHashMap<Integer, MultiLinkServiceHandler.Creator> CREATORS =
            new ConcurrentHashMap<Integer, MultiLinkServiceHandler.Creator>();

    /**
     * Register a creator for a custom Multi-Link service.
     * @param service The Multi-Link service that can be handled by the provided creator
     * @param factory The creator that this factory should delegate handler creation to
     */
    @Deprecated
    public static void register(
        @NonNull final MultiLinkService service,
        @NonNull final MultiLinkServiceHandler.Creator factory) {
        if(service == null) {
            throw new IllegalArgumentException("service is null");
        }
        // Delegates by the enum's numeric ID, so both overloads share the same entries.
        register(service.multilinkId, factory);
    }

    /**
     * Register a creator for a custom Multi-Link service.
     * @param service The Multi-Link service that can be handled by the provided creator
     * @param factory The creator that this factory should delegate handler creation to
     */
    public static void register(
        final int service,
        @NonNull final MultiLinkServiceHandler.Creator factory) {
        
        if(factory == null) {
            throw new IllegalArgumentException("factory is null");
        }
        CREATORS.put(service, factory);
    }

    /**
     * Retrieve the services for which a handler creator has been registered.
     * 
     * @return A set of services for which a handler has been registered.
     */
    public static Set<Integer> getRegisteredServices() {
        // Returns a snapshot. Later registrations are not reflected, and edits by the caller do
        // not touch the registry.
        return new HashSet<>(CREATORS.keySet());
    }

    /**
     * Retrieve a handler for the given Multi-Link service.
     * @param context The context on which to base the handler
     * @param service The service that the handler should implement
     * @param communicator The MultiLinkCommunicator that the handler should use
     * @return An appropriate handler for the given Multi-Link service, or null if none is registered.
     */
    @Nullable
    public static MultiLinkServiceHandler getSubscriber(@NonNull final Context context,
                                                        final int service,
                                                        @NonNull final MultiLinkCommunicator communicator) {
        if(context == null) {
            throw new IllegalArgumentException("context is null");
        }

        if(communicator == null) {
            throw new IllegalArgumentException("communicator is null");
        }

        MultiLinkServiceHandler.Creator creator = CREATORS.get(service);
        if(creator == null) {
            return null;
        }

        // The creator receives the ID, so one creator registered under several IDs can tell them
        // apart.
        return creator.create(context, service, communicator);
    }
}
