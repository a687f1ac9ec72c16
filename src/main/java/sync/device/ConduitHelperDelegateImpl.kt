/*
 * Supplies ephemeris and device-sync code with account tokens, client id, environment, storage
 * location and device OAuth data, drawing on an access-token retriever, region, account and OAuth
 * services. The main path is downloadEphemeris: it reads the current token, resolves an auth base
 * URL and consumer key and secret for its account type, and finds the customer's sync URL. It then
 * lists connected devices and matches the unit by product number, then trades the matched device's
 * application key for device OAuth data. A 401 in that trade triggers one token refresh and one
 * retry, and the failure cases it checks return an empty EphemerisOauthData.
 */
package sync.device

import android.content.Context
import com.garmin.account.AccountManager
import com.garmin.account.ExploreAccountType
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.account.network.httpclient.models.extractShortCode
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.model.toConnectEnvironment
import com.garmin.connectenvironment.ConnectEnvironment
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.account.network.AuthTokenProvider
import com.garmin.explore.account.network.ConnectDeviceImpl
import com.garmin.explore.account.network.ConnectDevicesListImpl
import com.garmin.explore.account.network.DeviceOauth1DataImpl
import com.garmin.explore.account.network.ExploreAccountService
import com.garmin.explore.account.network.V1TokenImpl
import com.garmin.explore.account.network.oauth.AuthBaseUrlResolver
import com.garmin.explore.account.network.oauth.DeviceOAuthService
import com.garmin.explore.account.network.oauth.V1TokenService
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisCredentialsSource
import com.garmin.explore.region.network.ExploreRegionService
import com.garmin.proto.generated.GDICredentials
import app.device.UnitId
import app.model.EphemerisAuth
import azurekeyvault.ConsumerCredentialsManagerFactory
import kotlinx.coroutines.rx2.await
import okhttp3.OkHttpClient
import ui.account.AuthenticationHelperWrapper
import util.LegacyAuthRepository
import util.MapFeatureSettings
import util.NetworkConnectionObserver

/**
 * Provides the auth and sync data that Conduit needs for map features,
 * including the auth tokens used for device sync.
 */
class ConduitHelperDelegateImpl(private val accessTokenRetriever: AccountManager.ExploreAccessTokenRetriever,
    val appContext: Context, private val v1TokenServiceFactory: V1TokenService.V1TokenServiceFactory,
    private val deviceOAuthServiceFactory: DeviceOAuthService.DeviceOAuthServiceFactory,
    private val regionServiceFactory: ExploreRegionService.RegionServiceFactory,
    private val exploreAccountServiceFactory: ExploreAccountService.ExploreAccountServiceFactory,
    private val deviceDao: GcmCacheDevicesDao, private val oAuthClientIdDataStore: OAuthClientIdDataStore,
    private val okHttpClient: dagger.Lazy<OkHttpClient>, private val consumerCredentialsManagerFactory: ConsumerCredentialsManagerFactory,
    private val legacyAuthRepository: LegacyAuthRepository, private val mbTesterStatusRepository: MapFeatureSettings,
    private val registeredDevicesDao: RegisteredDeviceDao, private val networkConnectionObserver: NetworkConnectionObserver,
    private val authenticationHelperWrapper: AuthenticationHelperWrapper) : EphemerisCredentialsSource {

    /**
     * Blocks the calling thread until the token Single emits, unlike fetchToken, which suspends.
     */
    override fun getAccessToken(): String {
        return accessTokenRetriever.getAccessTokenUiModelSingle().blockingGet().get().currentToken.token
    }

    override fun isSignedIn(): Boolean {
        return AuthenticationHelper.getActiveAccount() != null
    }

    /**
     * Falls back to an empty string when there is no token model or current token, so this never
     * actually returns null.
     */
    override suspend fun fetchToken(): String? {
        return accessTokenRetriever.getAccessTokenUiModelSuspending()?.currentToken?.token ?: ""
    }

    /**
     * Awaits the current token and maps its account type with the same table as getGcsLocation:
     * Prod maps to PRODUCTION, China and ChinaTest to CHINA, and Test and Dev to TEST. No token is
     * requested or renewed here.
     */
    override suspend fun refreshToken(): GDICredentials.GCSLocation? {
        val token = accessTokenRetriever.getAccessTokenUiModelSingle().await().get()
        return when (token.exploreAccountType) {
            ExploreAccountType.Prod -> GDICredentials.GCSLocation.PRODUCTION
            ExploreAccountType.China -> GDICredentials.GCSLocation.CHINA
            ExploreAccountType.ChinaTest -> GDICredentials.GCSLocation.CHINA
            ExploreAccountType.Test -> GDICredentials.GCSLocation.TEST
            ExploreAccountType.Dev -> GDICredentials.GCSLocation.TEST
        }
    }

    override suspend fun downloadEphemeris(unitId: UnitId): EphemerisAuth.EphemerisOauthData {

        // The account type from this first token selects the base URL and consumer credentials.
        // The region lookup below uses the type from a second, separate suspending fetch.
        val token = accessTokenRetriever.getAccessTokenUiModelSingle().await().get()
        val baseUrl = AuthBaseUrlResolver.getAuthBaseUrl(token.exploreAccountType)
        val clientId = oAuthClientIdDataStore.getClientId()
        val consumerCredentialManager = consumerCredentialsManagerFactory.createConsumerCredentialsManager(token.exploreAccountType)

        val consumerKey = consumerCredentialManager.consumerKey
        val consumerSecret = consumerCredentialManager.consumerSecret

        // A null model ends the call with empty data before any region or device request is made.
        val accessTokenUiModel = accessTokenRetriever.getAccessTokenUiModelSuspending()
            ?: return EphemerisAuth.EphemerisOauthData()
        val uuid = accessTokenUiModel.customerId

        val exploreAccountType = accessTokenUiModel.exploreAccountType
        // This sync URL becomes the base of the account service here and of the V1 token service
        // later.
        val syncUrl = regionServiceFactory.forAccountType(exploreAccountType).getSyncInfo(uuid).await().syncUrl
        val accountService = exploreAccountServiceFactory.convert(syncUrl)
        val devicesListResult = accountService.fetchDevicesList(clientId, mbTesterStatusRepository.isBetaTester)
        // When the unit is not in the cache, productNumber is null, so the predicate below is
        // false for every device and the result is empty.
        val productNumber = deviceDao.deviceSuspend(unitId)?.productNumber
        // A null success body leaves devices null and leads to the empty result at the end.
        val devicesList = devicesListResult.successBody as ConnectDevicesListImpl?
        val devices = devicesList?.devices
        if (devices != null) {
            // The match uses contains, not equality, so any short code that includes the product
            // number text counts. The first such device in list order wins.
            val matchedDevice: ConnectDeviceImpl? = devices.firstOrNull { elem ->
                productNumber != null && extractShortCode(elem.partNumber)?.contains(productNumber) == true
            }

            val applicationKey = matchedDevice?.applicationKey
            if(applicationKey != null){
                // Passing false marks that the single 401 retry has not been used yet.
                return getDeviceOAuthDataForCredentials(syncUrl, baseUrl, consumerKey, consumerSecret, applicationKey, false)
            }
        }
        return EphemerisAuth.EphemerisOauthData()
    }

    override fun isEnabled(): Boolean {
        return networkConnectionObserver.isInternetReachable()
    }

    /**
     * Blocking counterpart of the mapping in refreshToken.
     */
    override fun getGcsLocation(): GDICredentials.GCSLocation {
        val token = accessTokenRetriever.getAccessTokenUiModelSingle().blockingGet().get()
        return when (token.exploreAccountType) {
            ExploreAccountType.Prod -> GDICredentials.GCSLocation.PRODUCTION
            ExploreAccountType.China -> GDICredentials.GCSLocation.CHINA
            ExploreAccountType.ChinaTest -> GDICredentials.GCSLocation.CHINA
            ExploreAccountType.Test -> GDICredentials.GCSLocation.TEST
            ExploreAccountType.Dev -> GDICredentials.GCSLocation.TEST
        }
    }

    /**
     * Only asks the retriever for a fresh access token when the current one is invalid; nothing is
     * cleared locally here.
     */
    override suspend fun clearCredentials() {
        accessTokenRetriever.getFreshAccessTokenIfInvalidSuspending()
    }

    override fun getClientId(): String? {
        return oAuthClientIdDataStore.getClientId()
    }

    /**
     * Falls back to PROD when no account is active or its environment is absent.
     */
    override fun getEnvironment(): ConnectEnvironment {
        return AuthenticationHelper.getActiveAccount()?.environment?.toConnectEnvironment()
            ?: ConnectEnvironment.PROD
    }

    /**
     * dagger.Lazy builds the client on the first get and returns that same instance afterwards.
     */
    override fun getOkHttpClient(): OkHttpClient {
        return okHttpClient.get()
    }

    /**
     * Recursion is bounded: the first call passes false, and a 401 re-enters with true, so there
     * are at most two OAuth requests.
     */
    private suspend fun getDeviceOAuthDataForCredentials(
        syncUrl: String, baseUrl: String, consumerKey: String, consumerSecret: String,
        applicationKey: String, withCredentialsRetried: Boolean):EphemerisAuth.EphemerisOauthData{
        // A null V1 token is passed on as empty token and refresh strings rather than stopping the
        // request.
        val v1Token = getV1Token(syncUrl, withCredentialsRetried)

        val deviceOAuthService = deviceOAuthServiceFactory.createDeviceOAuthService(
            baseUrl, consumerKey, consumerSecret, v1Token?.token ?: "", v1Token?.refreshToken ?: "")

        val deviceOauthResult = deviceOAuthService.getDeviceOauth(applicationKey)
        // On the first 401, the access token is renewed if invalid and the V1 token is fetched
        // again with the retry flag set. A second 401 gives up.
        if (deviceOauthResult?.code == 401 ) {
            if (!withCredentialsRetried) {
                clearCredentials() // invalidate access token and get a new one
                return getDeviceOAuthDataForCredentials(syncUrl, baseUrl, consumerKey, consumerSecret, applicationKey, true)
            } else {
                return EphemerisAuth.EphemerisOauthData() // fail
            }
        } else {
            // Any non-401 outcome, including a null result, reaches here. The first entry supplies
            // consumer token, consumer secret, user token and user secret, in that order.
            val devOAuth = deviceOauthResult?.successBody as List<DeviceOauth1DataImpl>?
            val token = devOAuth?.firstOrNull()
            return if (token != null) {
                EphemerisAuth.EphemerisOauthData(
                    token.deviceConsumerTokenDto.token,
                    token.deviceConsumerTokenDto.secret,
                    token.userTokenDto.token,
                    token.userTokenDto.secret
                )
            } else {
                EphemerisAuth.EphemerisOauthData() // fail
            }
        }
    }

    /**
     * Legacy OAuth1 credentials win only when both user token and secret are non-empty. Otherwise
     * the V1 token service is used, with the retry flag passed through.
     */
    suspend fun getV1Token(syncUrl: String, termsCheckRetried: Boolean): AuthTokenProvider? {
        if (legacyAuthRepository.isSignedIn()) {
            // The credentials are read twice, once for the token and once for the secret, and each
            // missing part becomes an empty string.
            val token = authenticationHelperWrapper.getOAuth1ConnectCredentials()?.oAuth1ConnectData?.userToken ?: ""
            val secrete = authenticationHelperWrapper.getOAuth1ConnectCredentials()?.oAuth1ConnectData?.userSecret ?: ""
            // The legacy user secret is held in the refreshToken slot, which is what the emptiness
            // check and the device OAuth service read.
            val legacyV1Token = V1TokenImpl(token, secrete)
            if (legacyV1Token.token.isEmpty() || legacyV1Token.refreshToken.isEmpty()) {
                // no token, so go the normal route
                return getV1TokenFromService(syncUrl, termsCheckRetried)
            } else {
                // valid token of some sort, so use it
                return legacyV1Token
            }
        } else {
            // we probably didn't get a token via old login, so get a token via the other new route
            return getV1TokenFromService(syncUrl, termsCheckRetried)
        }
    }

    /**
     * A new V1 token service is built from the sync URL on every call.
     */
    private suspend fun getV1TokenFromService(syncUrl: String, termsCheckRetried: Boolean): AuthTokenProvider?{
        return v1TokenServiceFactory.convert(syncUrl).getV1Token(termsCheckRetried)
    }
}
