package com.garmin.android.framework.util.inject

import com.garmin.android.framework.util.designpattern.Factory

/**
 * Process-wide singletons by type. A type is bound by a registered [Configuration]; its instance is
 * made on first use and shared afterwards. Registering a binding again keeps an instance already made.
 */
object Injector {

    private val factories = HashMap<Class<*>, Factory<*>>()
    private val instances = HashMap<Class<*>, Any?>()

    @JvmStatic
    @Synchronized
    fun register(vararg configurations: Configuration) {
        for (configuration in configurations) {
            configuration.singletons.clear()
            configuration.configure()
            factories.putAll(configuration.singletons)
        }
    }

    @JvmStatic
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun <T> singletonOf(type: Class<T>): T {
        if (!instances.containsKey(type)) {
            val factory = factories[type] ?: throw IllegalStateException("No binding registered for ${type.name}")
            instances[type] = factory.create()
        }
        return instances[type] as T
    }
}
