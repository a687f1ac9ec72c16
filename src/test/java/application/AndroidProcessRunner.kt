package application

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Starts the app as an Android process does: the content providers that the manifest declares are
 * created before the application's onCreate (Robolectric leaves them out by default). Among them is
 * androidx.startup's InitializationProvider, whose ProcessLifecycleInitializer moves
 * ProcessLifecycleOwner to CREATED, so the observers that ExploreApplication adds to it get ON_CREATE
 * (MobileAuthLifecycleObserver initializes mobile auth there). The tests share the sandbox of the other
 * tests (the app's native libraries load once per JVM), so what the start set up in the mobile-auth
 * library is given back after each test, as the process's end would.
 */
class AndroidProcessRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    private var sandbox: Sandbox? = null
    private var mobileAuthState: List<Pair<Field, Any?>> = emptyList()
    private var mobileAuthListeners: List<Any?> = emptyList()

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        this.sandbox = sandbox
        val loader = sandbox.robolectricClassLoader
        mobileAuthState = MOBILE_AUTH.map { loader.loadClass(it) }
            .flatMap { type -> type.declaredFields.filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) } }
            .map { field -> field.apply { isAccessible = true }.let { it to it.get(null) } }
        mobileAuthListeners = listeners(loader).toList()
        installContentProviders(sandbox, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun finallyAfterTest(method: FrameworkMethod) {
        try {
            super.finallyAfterTest(method)
        } finally {
            sandbox?.let { sandbox ->
                installContentProviders(sandbox, false)
                mobileAuthState.forEach { (field, value) -> field.set(null, value) }
                listeners(sandbox.robolectricClassLoader).apply { clear(); addAll(mobileAuthListeners) }
            }
        }
    }

    private fun installContentProviders(sandbox: Sandbox, install: Boolean) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, install)
    }

    @Suppress("UNCHECKED_CAST")
    private fun listeners(loader: ClassLoader): MutableList<Any?> {
        val helper = loader.loadClass(MOBILE_AUTH.first())
        return helper.getDeclaredField("eventListeners").apply { isAccessible = true }
            .get(helper.getField("INSTANCE").get(null)) as MutableList<Any?>
    }

    private companion object {
        val MOBILE_AUTH = listOf(
            "com.garmin.android.library.mobileauth.AuthenticationHelper",
            "com.garmin.android.library.mobileauth.biz.SystemAcctMgr",
            "com.garmin.android.library.mobileauth.biz.MobileAuthSharedPrefsMgr",
        )
    }
}
