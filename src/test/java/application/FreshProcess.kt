package application

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric starts the manifest's application (ExploreApplication) for every test in one JVM,
 * where Android starts it once per process: before each start this gives back the process-wide
 * state that the application sets up once (WorkManager, which it initializes itself) as a new
 * process has it. Registered in META-INF/services.
 */
class FreshProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // The sandbox's own classes: the test's class loader there is the context class loader.
        val workManager = Class.forName("androidx.work.impl.WorkManagerImpl", true, Thread.currentThread().contextClassLoader)
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            workManager.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
    }
}
