package application

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric starts the manifest's application (ExploreApplication) for every test in one JVM,
 * where Android starts it once per process: before each start this gives back the process-wide
 * state that the application sets up once (WorkManager, which it initializes itself; androidx.startup's
 * initializers and ProcessLifecycleOwner, which the manifest's InitializationProvider starts where the
 * providers are installed, AndroidProcessRunner; the GPX export feature that GpxExportModule keeps) as a
 * new process has it. Registered in META-INF/services.
 */
class FreshProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // The sandbox's own classes: the test's class loader there is the context class loader.
        val loader = Thread.currentThread().contextClassLoader
        val workManager = Class.forName("androidx.work.impl.WorkManagerImpl", true, loader)
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            workManager.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        Class.forName("androidx.startup.AppInitializer", true, loader).getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        Class.forName("app.di3.GpxExportModule", true, loader).getDeclaredField("feature")
            .apply { isAccessible = true }.set(null, null)
        val processOwner = Class.forName("androidx.lifecycle.ProcessLifecycleOwner", true, loader)
        val owner = processOwner.getMethod("get").invoke(null)
        val registry = Class.forName("androidx.lifecycle.LifecycleRegistry", true, loader)
            .getConstructor(Class.forName("androidx.lifecycle.LifecycleOwner", true, loader)).newInstance(owner)
        mapOf("registry" to registry, "startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true)
            .forEach { (name, value) -> processOwner.getDeclaredField(name).apply { isAccessible = true }.set(owner, value) }
    }
}
