/*
 * Stateless Dagger factory that returns a new MessageMapper on each get(). One shared factory
 * instance is held by the nested InstanceHolder.
 */
package com.garmin.explore.sync.messages;

import dagger.internal.Factory;

public final class SyncSessionStateFactory implements Factory<MessageMapper> {
    @Override
    public MessageMapper get() {
        return newInstance();
    }

    public static SyncSessionStateFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    public static MessageMapper newInstance() {
        return new MessageMapper();
    }

    /**
     * By Java class initialization rules, the shared instance is created when the holder is first
     * used.
     */
    public static abstract class InstanceHolder {
        public static final SyncSessionStateFactory instance = new SyncSessionStateFactory();

        public static SyncSessionStateFactory getInstance() {
            return instance;
        }
    }
}
