/*
 * Supplies the account, login and sign-in lifecycle objects to the app-wide Hilt graph. Data flows
 * in a chain: createAppInfo builds version, device and OS strings that feed the
 * LoginFlowController, which in turn goes into the AccountManager along with the stores and
 * service factories. The region and account service factories and the OAuth client id store are
 * handed to several of these providers. createExploreAccessTokenRetriever feeds
 * createMobileAuthLifecycleObserver. No method here carries @Singleton, so Hilt calls the matching
 * method again for every injection and each consumer gets its own instance.
 */
package app.di3

import android.content.Context
import android.os.Build
import authentication.MobileAuthLifecycleObserver
import app.tracking.TrackedDeviceDao
import com.garmin.account.AccountManager
import com.garmin.account.AppInfo
import com.garmin.account.DeviceAssetTrackingManager
import com.garmin.account.creation.LoginFlowController
import com.garmin.account.database.AccessTokenDao
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.account.network.GarminAccountService
import com.garmin.account.network.HttpChainTransformers
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.android.gncs.R
import com.garmin.explore.account.network.ExploreAccountService
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.region.network.ExploreRegionService
import com.garmin.explore.sync.library.device.DeviceSyncService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import map.download.ExploreMapDownloadManager
import providers.ChinaFeatures
import sync.InreachWebSyncWorker
import sync.LibraryWebSyncWorker
import util.MapFeatureSettings

@Module
@InstallIn(SingletonComponent::class)
abstract class AccountModule {

    companion object AccountFactory {
        /**
         * Called by Hilt whenever an AppInfo is injected; the strings are read from the
         * application context, not an activity's.
         */
        @Provides
        @JvmStatic
        fun createAppInfo(@ApplicationContext context: Context): AppInfo {
            // Builds "<app name> <versionName> (<build identifier>)", for example "App 2.1.0
            // (123)"; each piece comes from resources or the package info of this app's own
            // package.
            val version = context.getString(R.string.app_name) +
                    " " +
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName +
                    " (" +
                    context.getString(com.garmin.android.apps.explore.R.string.build_identifier) +
                    ")"
            // Capitalizing the brand turns "samsung" with model "SM-G991B" into "Samsung
            // SM-G991B".
            val device = Build.BRAND.capitalize() + " " + Build.MODEL
            // The resource is a format string that takes the Android release, such as "13", as its
            // argument.
            val os = context.getString(
                com.garmin.android.apps.explore.R.string.diagnostic_data_android_version,
                Build.VERSION.RELEASE
            )
            // AppInfo takes its arguments by position in the order version, device, OS.
            return AppInfo(version, device, os)
        }

        @Provides
        @JvmStatic
        fun createHttpChainTransformers(
            exploreRegionServiceFactory: ExploreRegionService.RegionServiceFactory,
            exploreAccountServiceFactory: ExploreAccountService.ExploreAccountServiceFactory,
        ): HttpChainTransformers {
            // Receives the same two service factory types that the login flow uses.
            return HttpChainTransformers(exploreRegionServiceFactory, exploreAccountServiceFactory)
        }

        @Provides
        @JvmStatic
        fun createAccountManager(
            garminAccountServiceFactory: GarminAccountService.GarminAccountServiceProvider,
            oAuthClientIdDataStore: OAuthClientIdDataStore,
            accessTokenDao: AccessTokenDao,
            loginFlowController: LoginFlowController,
            collectionDao: CollectionLineStore,
            registeredDeviceDao: RegisteredDeviceDao,
            regionService: ExploreRegionService.RegionServiceFactory,
            accountService: ExploreAccountService.ExploreAccountServiceFactory,
            mbTesterData: MapFeatureSettings,
            deviceAssetTrackingManager: DeviceAssetTrackingManager,
            trackedDeviceDao: TrackedDeviceDao,
        ): AccountManager {
            // Arguments are passed by position. Each parameter has a distinct type, so the
            // compiler reports a mismatch if the constructor's order changes.
            return AccountManager(
                garminAccountServiceFactory,
                oAuthClientIdDataStore,
                accessTokenDao,
                loginFlowController,
                collectionDao,
                registeredDeviceDao,
                regionService,
                accountService,
                mbTesterData,
                deviceAssetTrackingManager,
                trackedDeviceDao,
            )
        }

        @Provides
        @JvmStatic
        fun createLoginFlowController(
            exploreRegionServiceFactory: ExploreRegionService.RegionServiceFactory,
            exploreAccountServiceFactory: ExploreAccountService.ExploreAccountServiceFactory,
            oAuthClientIdDataStore: OAuthClientIdDataStore,
            appInfo: AppInfo,
        ): LoginFlowController {
            // AppInfo comes from createAppInfo, so the version, device and OS strings reach the
            // login flow through this path.
            return LoginFlowController(
                exploreRegionServiceFactory,
                exploreAccountServiceFactory,
                oAuthClientIdDataStore,
                appInfo,
            )
        }

        @Provides
        @JvmStatic
        fun createExploreAccessTokenRetriever(
            accessTokenDao: AccessTokenDao,
            garminAccountServiceFactory: GarminAccountService.GarminAccountServiceProvider,
        ): AccountManager.ExploreAccessTokenRetriever {
            // Built from the same DAO and service provider types that AccountManager receives, but
            // as a separate object because nothing here is scoped.
            return AccountManager.ExploreAccessTokenRetriever(
                accessTokenDao,
                garminAccountServiceFactory,
            )
        }

        @Provides
        @JvmStatic
        fun createMobileAuthLifecycleObserver(
            @ApplicationContext context: Context,
            deviceSyncService: DeviceSyncService,
            libraryWebSyncWorkerRequester: LibraryWebSyncWorker.Canceller,
            inreachWebSyncWorkerRequester: InreachWebSyncWorker.Scheduler,
            exploreMapDownloadManager: ExploreMapDownloadManager,
            exploreAccessTokenRetriever: AccountManager.ExploreAccessTokenRetriever,
            oAuthClientIdDataStore: OAuthClientIdDataStore,
            chinaFeatures: ChinaFeatures,
        ): MobileAuthLifecycleObserver {
            // The observer is given the application context and the token retriever from
            // createExploreAccessTokenRetriever, along with the sync, download and region-feature
            // collaborators.
            return MobileAuthLifecycleObserver(
                context,
                deviceSyncService,
                libraryWebSyncWorkerRequester,
                inreachWebSyncWorkerRequester,
                exploreMapDownloadManager,
                exploreAccessTokenRetriever,
                oAuthClientIdDataStore,
                chinaFeatures,
            )
        }
    }
}
