/*
 * Holds a ReentrantReadWriteLock with a mutable long lockVersion, plus a nested BoxedValue that
 * holds a nullable Long. Nothing here takes the lock, so callers coordinate through getLock
 * themselves.
 */
package com.garmin.mapengine;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class SharedState {
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public long lockVersion;

    public final ReentrantReadWriteLock getLock() {
        return this.lock;
    }

    public final long getLockVersion() {
        return this.lockVersion;
    }

    public final void setLockVersion(long j) {
        this.lockVersion = j;
    }

    public static final class BoxedValue {
        public Long value;

        public final Long getValue() {
            return this.value;
        }

        public final void setValue(Long l) {
            this.value = l;
        }
    }
}
