/*
 * Supplies util.Schedulers from DispatcherModule.createSchedulers, which takes no inputs, so one
 * shared stateless factory instance can serve every request.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import util.Schedulers;

public final class SchedulersProviderFactory implements Factory<Schedulers> {
    /**
     * This is the holder idiom. The JVM creates instance on first use of this class, once and
     * under its class-initialization lock, with no explicit synchronization.
     */
    public abstract static class InstanceHolder {
        public static final SchedulersProviderFactory instance = new SchedulersProviderFactory();

        public static SchedulersProviderFactory getInstance() {
            return instance;
        }
    }

    public static SchedulersProviderFactory create() {
        return InstanceHolder.getInstance();
    }

    public static Schedulers provideSchedulers() {
        return Preconditions.checkNotNullFromProvides(DispatcherModule.createSchedulers());
    }

    @Override // javax.inject.Provider
    public Schedulers get() {
        return provideSchedulers();
    }
}
