/*
 * Application entry point that wires dependency injection, split-module loading and process-wide
 * startup. attachBaseContext installs SplitCompat first, and androidInjector builds the
 * AccountDetailsSubcomponent and keeps it as component, which createInstance later uses to supply
 * a CollectionFileOpener. onCreate registers four process lifecycle observers, then checks for
 * installed split modules. If there are any, it runs the startup initializers, registers activity
 * callbacks that bind the foreground service for signed-in accounts, and applies the theme. If
 * there are none, it shows a toast and returns early.
 */
package application

import analytics.CrashReporterSetup
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkManager
import authentication.MobileAuthLifecycleObserver
import com.garmin.analytics.AnalyticsTracker
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.explore.contentprovider.collection.CollectionFileOpener
import com.garmin.explore.contentprovider.collection.ReflectiveFileOpenerFactory
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisStateStore
import com.garmin.net.weather.WeatherService
import dagger.android.AndroidInjector
import devices.gdi.GdiForegrounderService
import androidx.appcompat.app.AppCompatDelegate
import hf.InjectingApplication
import java.lang.reflect.InvocationTargetException
import javax.inject.Inject
import app.injection.AccountDetailsSubcomponent
import app.injection.AppComponent
import app.injection.ComponentProvider
import com.google.android.play.core.splitcompat.SplitCompat
import splitinstall.SplitInstallManagers
import app.kotlin.UnitType
import location.ExploreLocationObserverFactory
import collection.CollectionItem
import ui.BoundServiceConnection
import ui.bindService
import ui.feedback.FeedbackTriggersRepository
import ui.gpx.GpxImportTrampolineActivity
import ui.map.CollectionsChangesObserver
import ui.settings.app.AppTheme
import ui.unbindService
import util.ApplicationLifecycleObserver
import util.GooglePlayUtils
import app.watcher.Cleaner
import app.settings.AppSettings

class ExploreApplication : InjectingApplication(), ComponentProvider, ReflectiveFileOpenerFactory {

    @Inject
    lateinit var mobileAuthObserver: MobileAuthLifecycleObserver

    @Inject
    lateinit var locationObserver: ExploreLocationObserverFactory

    @Inject
    lateinit var applicationLifecycleObserver: ApplicationLifecycleObserver

    @Inject
    lateinit var collectionsChangesObserver: CollectionsChangesObserver

    @Inject
    lateinit var ephemerisManager: EphemerisStateStore

    /**
     * One connection object is shared by every activity. It is bound in onActivityCreated and
     * unbound in onActivityDestroyed. The lambda casts the binder to LocalBinder, so a binder of
     * any other type throws ClassCastException.
     */
    private val foregrounderConnection =
            BoundServiceConnection(GdiForegrounderService::class.java) { it as GdiForegrounderService.LocalBinder }

    @Inject
    lateinit var startupInitializer: Cleaner

    @Inject
    lateinit var deviceInitializer: CollectionItem

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var analyticsManager: AnalyticsEventTracker

    @Inject
    lateinit var feedbackTriggersRepository: FeedbackTriggersRepository

    @Inject
    lateinit var deviceAdapterManager: ExploreDeviceManager

    @Inject
    lateinit var workManager: WorkManager

    @Inject
    lateinit var themeProvider: AppSettings

    /**
     * Assigned only in androidInjector. Reading it before that call, for example through
     * createInstance, throws UninitializedPropertyAccessException.
     */
    override lateinit var component: AppComponent


    override fun androidInjector(): AndroidInjector<Any> {
        // The component is stored as a side effect before the subcomponent is returned as the
        // injector, so each call replaces the stored component.
        return AccountDetailsSubcomponent.create(this).also { component = it }
    }

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    override fun createInstance(): CollectionFileOpener? = component.collectionFileOpener()

    @Suppress("UNUSED_EXPRESSION")
    override fun attachBaseContext(base: Context?) {
        // The base context has to be attached before this application is passed to
        // SplitCompat.
        super.attachBaseContext(base)
        // Only touches the object so that it gets initialized.
        UnitType.INSTANCE
        // Installing here, before onCreate, lets this process load code and resources from
        // installed split modules.
        SplitCompat.install(this)
    }

    /**
     * Disables the GPX import trampoline activity if [GooglePlayUtils] reports no success for this device.
     */
    private fun disableGpxImportTrampoline() {
        val context = applicationContext
        // The component is disabled only when the connection result is not a success. The
        // DONT_KILL_APP flag keeps the running process alive.
        if (GooglePlayUtils.connectionResultFor(context).isSuccess.not()) {
            // A component enabled setting persists on the device. Once disabled, the trampoline
            // stays unreachable in later launches until it is enabled again.
            applicationContext.packageManager.setComponentEnabledSetting(
                    ComponentName(applicationContext, GpxImportTrampolineActivity::class.java),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            )
        }
    }

    override fun onCreate() {
        super.onCreate()

        // These observers are added before the module check, so all four are registered even when
        // modules are missing and the rest of startup is skipped.
        ProcessLifecycleOwner.get().lifecycle.apply {
            addObserver(mobileAuthObserver)
            addObserver(applicationLifecycleObserver)
            addObserver(locationObserver.createLifecycleObserver())
            addObserver(collectionsChangesObserver)
        }

        // If installedModules is empty, the else branch shows the toast and returns. With one or
        // more modules, for example a single installed module, the full startup below runs.
        if (SplitInstallManagers.create(this).installedModules.isEmpty().not()) {
            disableGpxImportTrampoline()
            // These steps run in this fixed order, once per process start, and only when modules
            // are present. The lateinit fields they use must already be injected by the time
            // super.onCreate returns.
            deviceInitializer.initialize()
            CrashReporterSetup.setUp(analyticsTracker, resources)
            analyticsManager.initialize()
            startupInitializer.clean()
            deviceAdapterManager.clearListeners()
            feedbackTriggersRepository.initialize()
            ephemerisManager.reset()
            WeatherService.initialize()

            registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    // The sign-in state is checked each time an activity is created. An activity
                    // created while signed out never binds the service.
                    if (AuthenticationHelper.evaluate(false) == AuthenticationHelper.AccountState.SIGNED_IN) {
                        activity.bindService(foregrounderConnection)
                    }
                }

                override fun onActivityStarted(activity: Activity) = Unit

                override fun onActivityResumed(activity: Activity) = Unit

                override fun onActivityPaused(activity: Activity) = Unit

                override fun onActivityStopped(activity: Activity) = Unit

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

                override fun onActivityDestroyed(activity: Activity) {
                    // This runs for every destroyed activity, including ones that never bound
                    // because the account was not signed in.
                    activity.unbindService(foregrounderConnection, false)
                }
            })

        } else {
            showModulesMissingMessage()
            // Returning here skips applyTheme, so the default night mode stays unchanged on this
            // path.
            return
        }

        applyTheme()
    }

    override fun onTerminate() {
        super.onTerminate()
        // Android calls onTerminate only in emulated process environments, not on real devices, so
        // this disconnect cannot be relied on at shutdown.
        deviceAdapterManager.disconnect()
    }

    private fun applyTheme() {
        // The stored preference is cast to AppTheme, so a value of any other type throws
        // ClassCastException. The chosen mode then applies as the default for all activities.
        AppCompatDelegate.setDefaultNightMode(
            (themeProvider.themePreference.get() as AppTheme).nightMode
        )
    }

    private fun showModulesMissingMessage() {
        // The application itself is the context, so the toast can be shown without any activity.
        Toast.makeText(this, "Required modules are missing. Please update the app.", Toast.LENGTH_LONG).show()
    }
}
