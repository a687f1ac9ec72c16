package com.garmin.android.framework.util.inject

import com.garmin.android.framework.util.designpattern.Factory

/** A set of bindings that [Injector.register] installs: [configure] declares them. */
abstract class Configuration {

    internal val singletons = LinkedHashMap<Class<*>, Factory<*>>()

    abstract fun configure()

    /** Binds [type] to the one instance that [factory] makes the first time it is asked for. */
    protected fun <T> bindSingleton(type: Class<T>, factory: Factory<out T>) {
        singletons[type] = factory
    }
}
