/*
 * Wires the app's HTTP stack for Dagger. ExploreHttpSettings and two user-agent strings feed one
 * OkHttpClientFactory, whose build methods produce the OkHttpClient bindings, while the
 * MoshiConfigurator set, including contributions from other modules such as SyncModule, becomes
 * the shared ErrorParser. Most service factories then receive that parser plus a LazyCallFactory
 * over Lazy<OkHttpClient>, so creating a factory does not build the client. Account-backed URL
 * providers sit between AccountInfo and the SSO, subscription and Alpha API factories.
 */
package app.network

import android.content.Context
import android.content.res.Resources
import android.os.Looper
import app.azure.AzureImageMoshiConfigurator
import app.azure.AzureImageService
import app.bond.BlacklistService
import app.geolocation.GeolocationMoshiConfigurator
import app.here.api.HereJsonAdapters
import app.here.api.HereServices
import app.misc.AdditionalMoshiConfigurator
import com.garmin.account.network.GarminAccountService
import com.garmin.account.network.MoshiAdaptersRegistrar
import com.garmin.android.lib.networking.core.buildShortUserAgent
import com.garmin.android.lib.networking.core.buildUserAgent
import com.garmin.zalbenor.data.source.network.ZalbeNorService
import com.garmin.explore.account.network.ExploreAccountService
import com.garmin.explore.account.network.ExploreMoshiConfigurator
import com.garmin.explore.account.network.alphaapi.AlphaApiBaseUrlProvider
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.explore.account.network.alphaapi.AlphaApiToken
import com.garmin.explore.account.network.connectapi.ConnectAPIService
import com.garmin.explore.account.network.oauth.DeviceOAuthService
import com.garmin.explore.account.network.oauth.V1TokenService
import com.garmin.explore.account.network.ssoapi.SsoApiBaseUrlProviderImpl
import com.garmin.explore.account.network.ssoapi.SsoApiService
import com.garmin.explore.account.network.ssoapi.SsoApiToken
import com.garmin.explore.account.network.subscriptionapi.DefaultApiUrlProvider
import com.garmin.explore.account.network.subscriptionapi.SubscriptionApiService
import com.garmin.explore.account.network.subscriptionapi.SubscriptionApiToken
import com.garmin.explore.mapdownload.network.MapDownloadMoshiAdapters
import com.garmin.explore.region.network.ExploreRegionService
import com.garmin.explore.region.network.RegionClientConfigurer
import com.garmin.explore.sync.RocksteadyV1Service
import com.garmin.explore.sync.SyncJsonAdaptersConfig
import com.garmin.explore.sync.SyncNetworkConfig
import com.garmin.network.AccountInfo
import com.garmin.network.CacheSettings
import com.garmin.network.ErrorParser
import com.garmin.network.MoshiConfigurator
import com.garmin.network.OkHttpClientFactory
import com.garmin.network.HttpClientConfiguration
import com.squareup.picasso.Picasso
import com.squareup.picasso.OkHttp3Downloader
import config.ServiceConfig
import dagger.Module
import dagger.Provides
import dagger.multibindings.ElementsIntoSet
import explore.account.EnvironmentProvider
import explore.account.ExploreEnvironmentProvider
import dagger.Lazy
import java.util.concurrent.TimeUnit
import logging.Logger2
import mapdownload.MapDownloadRepository
import okhttp3.OkHttpClient
import search.api.BaiduOnlineFindApi
import search.api.HereMoshiAdapterRegistrar

@Module
object NetworkModule {

    /**
     * Passes 35,000 ms (35 seconds) as the configuration value OkHttpClientFactory receives.
     */
    @Provides
    @JvmStatic
    fun provideHttpClientConfiguration(): HttpClientConfiguration = HttpClientConfiguration(TimeUnit.SECONDS.toMillis(35))

    @Provides
    @JvmStatic
    fun provideBlacklistServiceFactory(moshi: ErrorParser, callFactory: Lazy<OkHttpClient>) : BlacklistService.BlacklistServiceFactory {
        // Wrapping the Lazy keeps the client unbuilt until this service makes its first call; the
        // same pattern repeats in the factories below.
        return BlacklistService.BlacklistServiceFactory(moshi, LazyCallFactory(callFactory))
    }

    @Provides
    @JvmStatic
    fun provideAzureImageServiceFactory(moshi: ErrorParser, callFactory: Lazy<OkHttpClient>): AzureImageService.AzureImageServiceFactory {
        return AzureImageService.AzureImageServiceFactory(
                httpClientMoshi = moshi,
                okhttpCallFactory = LazyCallFactory(callFactory)
        )
    }

    @Provides
    @JvmStatic
    fun provideBaiduOnlineFindApiFactory(moshi: ErrorParser, callFactory: Lazy<OkHttpClient>) : BaiduOnlineFindApi.BaiduOnlineFindApiFactory {
        return BaiduOnlineFindApi.BaiduOnlineFindApiFactory(moshi, LazyCallFactory(callFactory))
    }

    /**
     * Picasso downloads through the shared OkHttp client via LazyPicassoCallFactory; the resource
     * flag turns on Picasso's debug indicators, which mark each image with where it was loaded
     * from.
     */
    @Provides
    @JvmStatic
    fun providePicasso(context: Context, res: Resources, callFactory: Lazy<OkHttpClient>): Picasso =
            Picasso.Builder(context)
                    .downloader(OkHttp3Downloader(LazyPicassoCallFactory(callFactory)))
                    .indicatorsEnabled(res.getBoolean(R.bool.picasso_indicators_enabled))
                    .build()

    /**
     * Binds a ServiceConfig for geolocation rather than a service factory type, but wires it the
     * same way.
     */
    @Provides
    @JvmStatic
    fun provideGeolocationServiceFactory(moshi: ErrorParser, callFactory: Lazy<OkHttpClient>): ServiceConfig.GeolocationServiceConfig {
        return ServiceConfig.GeolocationServiceConfig(moshi, LazyCallFactory(callFactory))
    }

    @Provides
    @JvmStatic
    fun provideHereServiceFactory(moshi: ErrorParser,
                                  callFactory: Lazy<OkHttpClient>) : HereServices.HereServiceFactory {
        return HereServices.HereServiceFactory(httpClientMoshi = moshi, okhttpCallFactory = LazyCallFactory(callFactory))
    }

    @Provides
    @JvmStatic
    fun provideRegionServiceFactory(
        moshi: ErrorParser,
        callFactory: Lazy<OkHttpClient>
    ): ExploreRegionService.RegionServiceFactory {
        return ExploreRegionService.RegionServiceFactory(moshi, LazyCallFactory(callFactory))
    }

    @Provides
    @JvmStatic
    fun provideMapDownloadRepositoryFactory(
        moshi: ErrorParser,
        callFactory: Lazy<OkHttpClient>
    ): MapDownloadRepository.Factory {
        return MapDownloadRepository.Factory(
                httpClientMoshi = moshi,
                okhttpCallFactory = LazyCallFactory(callFactory)
        )
    }

    @Provides
    @JvmStatic
    internal fun provideSyncServiceFactory(
            moshi: ErrorParser,
            callFactory: Lazy<OkHttpClient>
    ): RocksteadyV1Service.RocksteadyV1ServiceFactory =
            RocksteadyV1Service.RocksteadyV1ServiceFactory(moshi, LazyCallFactory(callFactory))

    /**
     * ExploreEnvironmentProvider is built from the same AccountInfo binding as the SSO,
     * subscription and Alpha URL providers, so all of them read one account source.
     */
    @Provides
    @JvmStatic
    fun provideAuthTokenProvider(exploreAccessTokenRetriever: AccountInfo): EnvironmentProvider {
        return ExploreEnvironmentProvider(exploreAccessTokenRetriever)
    }

    @Provides
    @JvmStatic
    fun provideOAuthTokenServiceFactory(moshi: ErrorParser, callFactory: Lazy<OkHttpClient>): V1TokenService.V1TokenServiceFactory {
        return V1TokenService.V1TokenServiceFactory(moshi, LazyCallFactory(callFactory))
    }

    @Provides
    @ElementsIntoSet
    @JvmStatic
    fun provideNetworkContributors(): Set<@JvmSuppressWildcards MoshiConfigurator> =
            setOf(
                    AzureImageMoshiConfigurator(),
                    HereMoshiAdapterRegistrar(),
                    ExploreMoshiConfigurator(),
                    MoshiAdaptersRegistrar(),
                    GeolocationMoshiConfigurator(),
                    HereJsonAdapters(),
                    MapDownloadMoshiAdapters(),
                    AdditionalMoshiConfigurator(),
                    RegionClientConfigurer(),
                    SyncJsonAdaptersConfig(),
                    SyncNetworkConfig()
            )

    /**
     * Every Moshi contribution ends up in this one ErrorParser, which most service factories here
     * share; supporting a new JSON type means contributing a MoshiConfigurator to the set, not
     * changing this method.
     */
    @Provides
    @JvmStatic
    fun provideHttpClientMoshi(contributors: Set<@JvmSuppressWildcards MoshiConfigurator>): ErrorParser =
            ErrorParser.build(contributors.toList())

    /**
     * The main-thread check only logs, and the client is built either way. These OkHttpClient
     * providers carry no scope annotation here, so each injection, or each Lazy on its first get,
     * may build a separate client.
     */
    @Provides
    @JvmStatic
    fun provideHttpClient(okHttpFactory: OkHttpClientFactory): OkHttpClient =
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // let ignores the log call's result and only runs the build after the log line.
                Logger2.log("HTTP client initialized on main thread.").let { okHttpFactory.buildDefaultClient() }
            } else {
                okHttpFactory.buildDefaultClient()
            }

    /**
     * Same main-thread logging pattern as provideHttpClient, but the client comes from
     * buildLongTimeoutClient.
     */
    @Provides
    @JvmStatic
    fun provideDownloadHttpClient(okHttpFactory: OkHttpClientFactory): OkHttpClient =
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Logger2.log("Map Download HTTP client initialized on main thread.").let { okHttpFactory.buildLongTimeoutClient() }
            } else {
                okHttpFactory.buildLongTimeoutClient()
            }

    /**
     * The SSO chain runs from AccountInfo to SsoApiBaseUrlProviderImpl, bound as SsoApiToken, and
     * then to SsoApiService.Factory below, so that factory reaches account state only through this
     * provider.
     */
    @Provides
    @JvmStatic
    fun provideSsoApiBaseUrlProvider(exploreAccessTokenRetriever: AccountInfo): SsoApiToken {
        return SsoApiBaseUrlProviderImpl(exploreAccessTokenRetriever)
    }

    @Provides
    @JvmStatic
    fun provideSsoApiServiceFactory(moshi: ErrorParser, callFactory: Lazy<OkHttpClient>, token: SsoApiToken): SsoApiService.Factory {
        return SsoApiService.Factory(moshi, LazyCallFactory(callFactory), token)
    }

    /**
     * The subscription API follows the same pattern: a DefaultApiUrlProvider built from
     * AccountInfo is the SubscriptionApiToken handed to SubscriptionApiService.Factory.
     */
    @Provides
    @JvmStatic
    fun provideSubscriptionApiBaseUrlProvider(exploreAccessTokenRetriever: AccountInfo): SubscriptionApiToken {
        return DefaultApiUrlProvider(exploreAccessTokenRetriever)
    }

    @Provides
    @JvmStatic
    fun provideSubscriptionApiServiceFactory(moshi: ErrorParser,
                                             callFactory: Lazy<OkHttpClient>,
                                             token: SubscriptionApiToken): SubscriptionApiService.Factory {
        return SubscriptionApiService.Factory(
            moshi,
            LazyCallFactory(callFactory),
            token
        )
    }

    /**
     * This AlphaApiToken feeds provideAlphaApiDevicesServiceFactory, and that factory is in turn
     * injected into the account service factory, so all three depend on the same AccountInfo
     * binding.
     */
    @Provides
    @JvmStatic
    fun provideAlphaApiBaseUrlProvider(exploreAccessTokenRetriever: AccountInfo): AlphaApiToken {
        return AlphaApiBaseUrlProvider(exploreAccessTokenRetriever)
    }

    @Provides
    @JvmStatic
    fun provideAlphaApiDevicesServiceFactory(
        backendHttpClient: ErrorParser,
        httpClient: Lazy<OkHttpClient>,
        backendUrlProvider: AlphaApiToken
    ): AlphaApiDevicesService.Factory {
        return AlphaApiDevicesService.Factory(
            backendHttpClient,
            LazyCallFactory(httpClient),
            backendUrlProvider
        )
    }

    /**
     * Receives the devices factory built above instead of constructing one, so changes to how that
     * factory is configured apply here too.
     */
    @Provides
    @JvmStatic
    fun provideAlphaApiAccountServiceFactory(
        backendHttpClient: ErrorParser,
        httpClient: Lazy<OkHttpClient>,
        devicesServiceFactory: AlphaApiDevicesService.Factory
    ): ExploreAccountService.ExploreAccountServiceFactory {
        return ExploreAccountService.ExploreAccountServiceFactory(
            backendHttpClient,
            LazyCallFactory(httpClient),
            devicesServiceFactory
        )
    }

    /**
     * Unlike the factories above, this one receives no ErrorParser, only the lazy call factory.
     */
    @Provides
    @JvmStatic
    internal fun provideZalbeNorServiceFactory(
        httpClient: Lazy<OkHttpClient>
    ): ZalbeNorService.Factory {
        return ZalbeNorService.Factory(
            LazyCallFactory(httpClient)
        )
    }

    /**
     * Same logging pattern as above; this one builds its client from buildShortTimeoutClient.
     */
    @Provides
    @JvmStatic
    fun provideMapDownloadHttpClient(okHttpFactory: OkHttpClientFactory): OkHttpClient =
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Logger2.log("Map Download HTTP client initialized on main thread.")
                    .let { okHttpFactory.buildShortTimeoutClient() }
            } else {
                okHttpFactory.buildShortTimeoutClient()
            }

    /**
     * Hosts containing connectapi never get the Authorization header from ExploreHttpSettings,
     * because it is on that class's exclusion list.
     */
    @Provides
    @JvmStatic
    fun providePublicApiServiceFactory(
            backendHttpClient: ErrorParser,
            httpClient: Lazy<OkHttpClient>
    ): ConnectAPIService.ConnectAPIServiceFactory {
        return ConnectAPIService.ConnectAPIServiceFactory(
                backendHttpClient,
                LazyCallFactory(httpClient)
        )
    }

    @Provides
    @JvmStatic
    fun provideAccountServiceFactory(
            backendHttpClient: ErrorParser,
            httpClient: Lazy<OkHttpClient>
    ): GarminAccountService.GarminAccountServiceProvider =
            GarminAccountService.GarminAccountServiceProvider(
                    backendHttpClient,
                    LazyCallFactory(httpClient)
            )

    /**
     * With an expression body, the bound type is inferred as DeviceOAuthServiceFactory; unlike the
     * others, it receives the Lazy<OkHttpClient> itself rather than a LazyCallFactory.
     */
    @Provides
    @JvmStatic
    fun provideOAuthServiceFactory(backendHttpClient: ErrorParser, callFactory: Lazy<OkHttpClient>) =
            DeviceOAuthService.DeviceOAuthServiceFactory(backendHttpClient, callFactory)

    @Provides
    @JvmStatic
    fun provideExploreHttpSettings(context: Context, accountInfo: AccountInfo): ExploreHttpSettings {
        return ExploreHttpSettings(context, accountInfo)
    }

    /**
     * ExploreHttpSettings is the OsDelegate that supplies the cache, Accept-Language and
     * interceptor; the two user-agent strings are built from the context each time this provider
     * runs.
     */
    @Provides
    @JvmStatic
    fun provideOkHttpClientFactory(context: Context,
                                   osDelegate: ExploreHttpSettings,
                                   instrumentationCallback: CacheSettings,
                                   config: HttpClientConfiguration): OkHttpClientFactory {
        return OkHttpClientFactory(
            osDelegate,
            instrumentationCallback,
            config,
            buildUserAgent(context),
            buildShortUserAgent(context)
        )
    }
}
