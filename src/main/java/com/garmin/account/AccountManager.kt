/*
 * Signs an account in from a Mobile Auth token, saves its credentials, and loads its device data.
 * `login` and `retryLogin` both publish `Started` on `loginFlowController.loginFlow`, then on the
 * RxJava io scheduler they fetch customer info and hand off to `loginInner`. `loginInner` either
 * emits a state that needs more user input without saving, or saves token and customer, loads
 * registered and supported devices, and emits `Idle`. `ExploreAccessTokenRetriever` reads the
 * stored token back as UI models, checks it against the network and refreshes it through
 * `AuthenticationHelper`. `secondsUntil` turns absolute expirations into the relative lifetimes
 * the stored tokens hold.
 */
package com.garmin.account

import com.garmin.account.creation.LoginFlowController
import com.garmin.account.creation.LoginFlowController.ValidationResult
import com.garmin.account.database.AccessTokenDao
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.account.network.AccessToken
import com.garmin.account.network.CustomerInfo
import com.garmin.account.network.GarminAccountService
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.account.network.httpclient.models.toAccessTokenEntity
import com.garmin.account.network.httpclient.models.exploreAccountTypeToCode
import com.garmin.account.network.httpclient.models.toCustomerEntity
import com.garmin.account.network.httpclient.models.toPairingEntity
import com.garmin.account.network.httpclient.models.toUnitEntity
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.explore.account.network.ExploreAccountService
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.region.network.ExploreRegionService
import com.garmin.network.AccountInfo
import com.jakewharton.rxrelay2.BehaviorRelay
import dk.Logger2
import app.device.UnitId
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Date
import java.util.Optional
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asCoroutineDispatcher
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.supervisorScope
import app.tracking.TrackedDeviceDao
import app.library.entity.CollectionEntity
import app.library.entity.WellKnownUuids
import util.MapFeatureSettings

/**
 * Holds no mutable state of its own; progress is published only through
 * `loginFlowController.loginFlow`, and data goes to the DAOs. `login` and `retryLogin` are member
 * extensions on `CoroutineScope`, so a caller needs this manager in scope (for example via `with`)
 * and a scope as receiver.
 */
class AccountManager(
    private val garminAccountServiceFactory: GarminAccountService.GarminAccountServiceProvider,
    private val oAuthClientIdDataStore: OAuthClientIdDataStore,
    private val accessTokenDao: AccessTokenDao,
    private val loginFlowController: LoginFlowController,
    private val collectionDao: CollectionLineStore,
    private val registeredDeviceDao: RegisteredDeviceDao,
    private val regionServiceFactory: ExploreRegionService.RegionServiceFactory,
    private val exploreAccountServiceFactory: ExploreAccountService.ExploreAccountServiceFactory,
    private val mbTesterData: MapFeatureSettings,
    private val deviceAssetTrackingManager: DeviceAssetTrackingManager,
    private val trackedDeviceDao: TrackedDeviceDao,
) {

    /**
     * Represents account credentials (access token+time) with the associated
     * customer info.
     */
    data class AccountCredentialsWithCustomerInfo(
        val accessTokenWithTime: AccessTokenWithTime,
        val customerInfo: CustomerInfo
    )

    /**
     * Represents an access token along with the time that the token was retrieved.
     */
    data class AccessTokenWithTime(
        val accessToken: AccessToken,
        val date: Date = Date()
    )

    /**
     * Gets customer info and returns the account data, including the supplied access token.
     */
    private suspend fun getCustomerInfo(
        service: GarminAccountService,
        clientId: String,
        accessTokenWithTime: AccessTokenWithTime
    ): AccountCredentialsWithCustomerInfo {
        /**
         * The customer is looked up by the id carried inside the token, and the supplied token is
         * returned unchanged beside the fetched info. Any exception from the service reaches the
         * caller's catch block.
         */
        val customerInfo =
            service.getCustomerInfo(
                accessTokenWithTime.accessToken.customerId,
                clientId
            )
        return AccountCredentialsWithCustomerInfo(
            accessTokenWithTime,
            customerInfo
        )
    }

    /**
     * Gets supported devices.
     */
    private fun getExploreSupportedDevicesAsync(
        coroutineScope: CoroutineScope,
        accountService: ExploreAccountService,
        accessToken: AccessToken
    ) = coroutineScope.async {
        // A null success body becomes an empty list through `orEmpty`. Each device group is
        // flattened, and every device is mapped with its group's `userId` and the token's customer
        // id. For example, groups of 2 and 3 devices give 5 pairing entities.
        accountService.fetchConnectDevices(oAuthClientIdDataStore.clientId, mbTesterData.isMbTester).successBody?.flatMap { connectDevices ->
            connectDevices.devices.map { supportedDevice ->
                supportedDevice.toPairingEntity(connectDevices.userId, accessToken.customerId)
            }
        }.orEmpty().let { pairingEntities ->
            if (pairingEntities.isNotEmpty()) {
                // The supported-device catalogue is replaced by these devices. When the body is
                // null or yields no devices, the stored catalogue stays.
                registeredDeviceDao.replaceDevices(pairingEntities)
            }
        }
    }

    /**
     * Every failure is caught and logged inside this method, so a login that reached here still
     * ends with `Idle` even when no device data was loaded.
     */
    private suspend fun loadAccountData(accessToken: AccessToken, accountType: ExploreAccountType) {
        supervisorScope {
            try {
                // The region service for the account type supplies the sync URL that the account
                // service is built on. Without a success body or sync URL, nothing is loaded and
                // no error is raised.
                regionServiceFactory.forAccountType(accountType).fetchSyncInfo(accessToken.customerId).successBody?.syncUrl?.let { syncUrl ->
                    val accountService = exploreAccountServiceFactory.buildService(syncUrl)
                    // Both requests run at the same time in the supervisor scope, so one failing
                    // does not cancel the other. `awaitAll` rethrows the first failure into the
                    // catch below.
                    awaitAll(
                        getExploreRegisteredDevicesAsync(
                            this, accountService, oAuthClientIdDataStore.clientId, true, accessToken.customerId,
                            registeredDeviceDao, trackedDeviceDao, deviceAssetTrackingManager,
                        ),
                        getExploreSupportedDevicesAsync(this, accountService, accessToken),
                    )
                }
            } catch (e: Exception) {
                // Device loading is best effort: errors from the region lookup or either request
                // stop only this step.
                Logger2.logException(e)
            }
        }
    }

    /**
     * The `Started` state is emitted on the caller's thread before any work is launched. The
     * Mobile Auth token model is converted into an `AccessToken` with lifetimes in seconds from
     * now. For example, an expiration one hour ahead gives `expireInSeconds` 3600, and a missing
     * refresh token gives 0.
     */
    fun CoroutineScope.login(
        mobileAuthTokenData: AccessTokenUiModel,
        servicesBseUrl: String
    ) {
        loginFlowController.loginFlow.onNext(LoginFlowController.Flow.Started)

        // Network and database calls run on the io scheduler's threads, not on the caller's.
        launch(Schedulers.io().asCoroutineDispatcher()) {
            try {
                val garminAccountService = garminAccountServiceFactory.createService(servicesBseUrl)
                val clientId = oAuthClientIdDataStore.clientId
                // `AccessTokenWithTime` takes its date when it is built here, before the customer
                // request. That date is later stored as the token's request timestamp, matching
                // the moment the relative lifetimes were computed.
                val accountCredentialsWithCustomerInfo = getCustomerInfo(
                    garminAccountService,
                    clientId,
                    AccessTokenWithTime(
                        AccessToken(
                            accessToken = mobileAuthTokenData.currentToken.token,
                            customerId = mobileAuthTokenData.customerId,
                            expireInSeconds = secondsUntil(mobileAuthTokenData.currentToken.expiration),
                            refreshToken = mobileAuthTokenData.refreshToken?.token,
                            refreshTokenExpiresIn = secondsUntil(mobileAuthTokenData.refreshToken?.expiration),
                            tokenType = null,
                            scope = null
                        )
                    )
                )
                // No region code, privacy acceptance or system unit is passed, so validation sees
                // their defaults. The country comes from the fetched customer info.
                loginInner(
                    accessTokenWithTime = accountCredentialsWithCustomerInfo.accessTokenWithTime,
                    customerInfo = accountCredentialsWithCustomerInfo.customerInfo,
                    accountType = mobileAuthTokenData.exploreAccountType,
                    country = accountCredentialsWithCustomerInfo.customerInfo.toCountry()
                )
            } catch (e: Exception) {
                Logger2.logException(e)
                // A cancelled coroutine is logged but emits no `Unknown`, so cancelling the scope
                // does not show a failed login.
                if (e !is CancellationException) {
                    loginFlowController.loginFlow.onNext(LoginFlowController.Flow.Unknown)
                }
            }
        }
    }

    /**
     * Validates the login, saves the account and loads the explore account data.
     */
    private suspend fun loginInner(
        accessTokenWithTime: AccessTokenWithTime,
        customerInfo: CustomerInfo,
        accountType: ExploreAccountType,
        exploreRegionCode: String? = null,
        country: Country? = null,
        hasAcceptedChinesePrivacyPolicy: Boolean = false,
        systemUnitId: UnitId? = null
    ) {
        val customerId = customerInfo.id
        // Each failing result that needs more input wraps the token, account type and customer id
        // in a `LoginFlowState`. These are the same values `retryLogin` accepts. Every failing
        // branch returns before anything is saved.
        when (loginFlowController.validateLogin(accountType, customerId, exploreRegionCode, country, hasAcceptedChinesePrivacyPolicy, systemUnitId)) {
            ValidationResult.FAILED_UNKNOWN -> {
                loginFlowController.loginFlow.onNext(LoginFlowController.Flow.Unknown)

                // Return early - we do not want to save the account
                return
            }

            // Location, no-devices, residency and privacy failures differ only in the `Flow`
            // subtype they emit.
            ValidationResult.FAILED_LOCATION_REQUIRED -> {
                val loginFlowState = LoginFlowController.LoginFlowState(accessTokenWithTime, accountType, customerInfo.id)
                loginFlowController.loginFlow.onNext(LoginFlowController.Flow.LocationRequired(loginFlowState))

                // return early - we do not want to save the account
                return
            }

            ValidationResult.FAILED_NO_REGISTERED_DEVICES -> {
                val loginFlowState = LoginFlowController.LoginFlowState(accessTokenWithTime, accountType, customerInfo.id)
                loginFlowController.loginFlow.onNext(LoginFlowController.Flow.NoRegisteredDevices(loginFlowState))

                // Return early - we do not want to save the account
                return
            }

            ValidationResult.FAILED_RESIDENCY_VERIFICATION_REQUIRED -> {
                val loginFlowState = LoginFlowController.LoginFlowState(accessTokenWithTime, accountType, customerInfo.id)
                loginFlowController.loginFlow.onNext(LoginFlowController.Flow.VerifyResidence(loginFlowState))

                // Return early - we do not want to save the account
                return
            }

            ValidationResult.FAILED_CHINESE_PRIVACY_POLICY_NOT_ACCEPTED -> {
                val loginFlowState = LoginFlowController.LoginFlowState(accessTokenWithTime, accountType, customerInfo.id)
                loginFlowController.loginFlow.onNext(LoginFlowController.Flow.ChinesePrivacy(loginFlowState))

                // Return early - we do not want to save the account
                return
            }

            // Only a full success inserts the default collection. Any other result not listed
            // reaches the empty `else` and is still saved below, without that insert.
            ValidationResult.SUCCEEDED -> {
                // Add the default section line.
                collectionDao.insertCollections(listOf(CollectionEntity(WellKnownUuids.firstUuid, "")))
            }

            else -> {}
        }

        // The request timestamp is the date held in `accessTokenWithTime`; the stored lifetimes
        // count in seconds from it. For `retryLogin` this is the caller's original date, not the
        // retry time.
        val accessTokenEntity = accessTokenWithTime.accessToken.toAccessTokenEntity(
            requestTimestamp = accessTokenWithTime.date,
            exploreAccountType = accountType,
        )

        // Save access token + user profile
        accessTokenDao.replaceAccessTokenAndCustomerInfo(
            accessToken = accessTokenEntity,
            customerEntity = customerInfo.toCustomerEntity()
        )

        // Device data is loaded before `Idle` is emitted, so observers see `Idle` only after
        // loading ends, whether it succeeded or not.
        loadAccountData(accessTokenWithTime.accessToken, accountType)

        loginFlowController.loginFlow.onNext(LoginFlowController.Flow.Idle)
    }

    /**
     * Resets only the flow state; the stored token and customer rows stay in the database.
     */
    fun logout() {
        loginFlowController.loginFlow.onNext(LoginFlowController.Flow.Idle)
    }

    /**
     * Unlike `login`, the services URL comes from `GarminAccountType`, customer info is fetched by
     * `accountUuid`, and the earlier token is reused as given. A non-null `residence` overrides
     * the customer's country; otherwise `customerInfo.toCountry()` is used.
     */
    fun CoroutineScope.retryLogin(
        accessTokenWithTime: AccessTokenWithTime,
        accountUuid: UUID,
        accountType: GarminAccountType,
        exploreAccountType: ExploreAccountType,
        exploreRegionCode: String? = null,
        residence: Country? = null,
        chinesePrivacyPolicyAccepted: Boolean = false,
        systemUnitId: UnitId?,
    ) {
        loginFlowController.loginFlow.onNext(LoginFlowController.Flow.Started)
        launch(Schedulers.io().asCoroutineDispatcher()) {
            try {
                // The services URL is picked per account type, so the retry targets the service
                // that type names.
                val servicesUrl = accountType.getServicesUrl()
                val service = garminAccountServiceFactory.createService(servicesUrl)
                val clientId = oAuthClientIdDataStore.clientId

                val customerInfo = service.getCustomerInfo(accountUuid, clientId)
                loginInner(
                    accessTokenWithTime = accessTokenWithTime,
                    customerInfo = customerInfo,
                    accountType = exploreAccountType,
                    exploreRegionCode = exploreRegionCode,
                    country = residence ?: customerInfo.toCountry(),
                    hasAcceptedChinesePrivacyPolicy = chinesePrivacyPolicyAccepted,
                    systemUnitId = systemUnitId
                )
            } catch (e: Exception) {
                Logger2.logException(e)
                // As in `login`, cancellation is not shown as an `Unknown` failure.
                if (e !is CancellationException) {
                    loginFlowController.loginFlow.onNext(LoginFlowController.Flow.Unknown)
                }
            }
        }
    }

    /**
     * Offers two token sources: the database rows behind `accessTokenDao`, and the active Mobile
     * Auth account in `AuthenticationHelper`. The reactive getters map only the first stored row,
     * while `getActiveAccessTokenWithTime` builds a model from Mobile Auth each time it is called.
     */
    class ExploreAccessTokenRetriever(
        private val accessTokenDao: AccessTokenDao,
        private val garminAccountServiceFactory: GarminAccountService.GarminAccountServiceProvider,
    ) : AccountInfo {
        /**
         * Starts as `false` and is exposed as is by `getLoginStateRelay`; nothing in this class
         * pushes a value into it.
         */
        private val loginStateRelay = BehaviorRelay.createDefault(false)

        private fun dbListToUiModel(list: List<AccessTokenEntity>): Optional<AccessTokenUiModel> {
            // The first row, or null for an empty list, goes to `AccountMappers.toAccount`, and a
            // null result becomes an empty `Optional`.
            return Optional.ofNullable(AccountMappers.toAccount(list.firstOrNull()))
        }

        private fun dbListToUiModelOrNullIfInvalid(list: List<AccessTokenEntity>): Optional<AccessTokenUiModel> {
            val accessToken = list.firstOrNull()
            // Only the first row's invalid flag is checked; rows after it are ignored.
            return if (accessToken != null && accessToken.accessTokenInvalid) {
                // Return empty if the access token is invalid
                Optional.empty()
            } else {
                dbListToUiModel(list)
            }
        }

        /**
         * Emits again whenever the DAO stream emits. The invalid flag is ignored here, unlike in
         * `getAccessTokenUiModelOrNullIfInvalidSingle`.
         */
        fun getAccessTokenUiModel(): Observable<Optional<AccessTokenUiModel>> =
            accessTokenDao.getAccessTokenMaybe().map(this::dbListToUiModel)

        fun getAccessTokenUiModelOrNullIfInvalidSingle(): Single<Optional<AccessTokenUiModel>> {
            return accessTokenDao.getAccessTokenSingle().map(this::dbListToUiModelOrNullIfInvalid)
        }

        fun getAccessTokenUiModelSingle(): Single<Optional<AccessTokenUiModel>> {
            return accessTokenDao.getAccessTokenSingle().map(this::dbListToUiModel)
        }

        fun getCurrentAccessTokenSingle(): Single<Optional<AccessTokenUiModel>> {
            // Reads Mobile Auth, not the database, at subscription time. It succeeds with an empty
            // `Optional` when no active account exists or reading the credentials fails.
            return Single.create { emitter ->
                if (emitter.isDisposed) {
                    return@create
                }
                emitter.onSuccess(Optional.ofNullable(getActiveAccessTokenWithTime()))
            }
        }

        fun getAccountUuid(): Observable<Optional<UUID>> {
            return accessTokenDao.getAccessTokenMaybe().map { list ->
                dbListToUiModel(list).map { it.customerId }
            }
        }

        /**
         * Each access of this property builds a new stream over the stored rows.
         */
        val loggedInStatus: Observable<LoggedInStatus>
            get() = accessTokenDao.getAccessTokenMaybe().map { list ->
                AccountStatusUtil.getLoggedInStatus(dbListToUiModel(list).orElse(null))
            }

        fun clearAccessTokenCache(): Completable {
            // The rows are deleted only when the `Completable` is subscribed.
            return Completable.fromAction {
                accessTokenDao.deleteAll()
            }
        }

        fun getLoginStateRelay() = loginStateRelay

        /**
         * The token is checked against the services URL for its own account type. Only a 400
         * response returns true and marks the stored row invalid, so later `OrNullIfInvalid` reads
         * drop it. Any other code, an IO error or any other exception returns false.
         */
        suspend fun isInvalidToken(accessTokenUiModel: AccessTokenUiModel): Boolean {
            var isInvalidToken = false
            try {
                val garminAccountService = garminAccountServiceFactory.createService(accessTokenUiModel.exploreAccountType.toAccountType().getServicesUrl())
                val response = garminAccountService.getAccessTokenInfo(accessTokenUiModel.currentToken.token)
                // A 400 Bad Request marks the token as invalid.
                if (response.code == 400) {
                    accessTokenDao.markAccessTokenInvalid(customerId = accessTokenUiModel.customerId)
                    isInvalidToken = true
                }
            } catch (e: IOException) {
                e.message
            } catch (e: Exception) {
                Logger2.logException(e)
            }
            return isInvalidToken
        }

        /**
         * Returns true only when the refresh succeeds, returns data that has not expired, and the
         * active account then yields a token model that gets saved. Every other path, including an
         * exception, returns false and saves nothing.
         */
        suspend fun refreshTokenViaMobileAuth(): Boolean {
            return try {
                val response = AuthenticationHelper.refreshOAuth2ITCredentials()
                if (response.success) {
                    val oAuth2ITData = response.oAuth2ITData
                    if (oAuth2ITData != null && !oAuth2ITData.isExpired()) {
                        val accessTokenUiModel = getActiveAccessTokenWithTime()
                        if (accessTokenUiModel != null) {
                            // The model is re-read from Mobile Auth, not built from the response,
                            // so the saved token is whatever the helper holds after refreshing.
                            saveAccessToken(accessTokenUiModel)
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                } else {
                    false
                }
            } catch (e: Exception) {
                Logger2.logException(e)
                false
            }
        }

        /**
         * Lifetimes are seconds from `startTime` (now). For example, an access token expiring 30
         * minutes ahead stores 1800. Both invalid flags start false, and the deployment
         * environment is encoded from the account type.
         */
        suspend fun saveAccessToken(accessTokenUiModel: AccessTokenUiModel) {
            // Save access token
            val accessTokenEntity = AccessTokenEntity(
                customerId = accessTokenUiModel.customerId,
                accessToken = accessTokenUiModel.currentToken.token,
                accessTokenInvalid = false,
                expireInSeconds = secondsUntil(accessTokenUiModel.currentToken.expiration),
                refreshToken = accessTokenUiModel.refreshToken?.token,
                refreshTokenExpiresIn = secondsUntil(accessTokenUiModel.refreshToken?.expiration),
                refreshTokenInvalid = false,
                scope = null,
                tokenType = null,
                startTime = Date(),
                exploreDeploymentEnvironment = accessTokenUiModel.exploreAccountType.exploreAccountTypeToCode(),
            )
            accessTokenDao.insertAccessToken(accessToken = accessTokenEntity)
        }

        suspend fun saveCurrentAccessToken() {
            // Without an active Mobile Auth account, nothing is saved.
            val accessTokenUiModel = getActiveAccessTokenWithTime() ?: return
            saveAccessToken(accessTokenUiModel)
        }

        override fun getDisplayName(): String {
            // Tries the stored valid token first, then the Mobile Auth token, then an empty
            // string. Both `blockingGet` calls block the calling thread.
            return getAccessTokenUiModelOrNullIfInvalidSingle().blockingGet()?.orElse(null)?.currentToken?.token
                ?: getCurrentAccessTokenSingle().blockingGet()?.orElse(null)?.currentToken?.token
                ?: ""
        }

        override fun getAccountType(): ExploreAccountType? {
            // Reads Mobile Auth on every call; null when there is no active account or the
            // credentials cannot be read.
            return getActiveAccessTokenWithTime()?.exploreAccountType
        }

        override fun getAccountId(): UUID? {
            return getActiveAccessTokenWithTime()?.customerId
        }

        /**
         * Builds the model only when there is an active account and reading its credentials
         * succeeds. Without credential data, the token falls back to an empty string and the
         * expiration to `Date(0)`. A customer GUID that `UUID.fromString` rejects throws, and the
         * catch turns that into null.
         */
        fun getActiveAccessTokenWithTime(): AccessTokenUiModel? {
            return try {
                var accessTokenUiModel: AccessTokenUiModel? = null
                val account = AuthenticationHelper.getActiveAccount()
                if (account != null) {
                    val result = AuthenticationHelper.getOAuth2ITCredentials()
                    if (result.success) {
                        accessTokenUiModel = AccessTokenUiModel(
                            customerId = UUID.fromString(account.customerGUID),
                            currentToken = TokenAndExpiration(
                                token = result.oAuth2ITData?.accessToken ?: "",
                                expiration = Date(result.oAuth2ITData?.accessTokenExpireDateUTC ?: 0L)
                            ),
                            // The refresh token mirrors the access token.
                            refreshToken = TokenAndExpiration(
                                token = result.oAuth2ITData?.accessToken ?: "",
                                expiration = Date(result.oAuth2ITData?.accessTokenExpireDateUTC ?: 0L)
                            ),
                            exploreAccountType = when (account.environment) {
                                // Environments are mapped one to one, and any unlisted environment
                                // counts as `Prod`.
                                GarminEnvironment.TEST -> ExploreAccountType.Test
                                GarminEnvironment.CHINA -> ExploreAccountType.China
                                GarminEnvironment.CHINA_TEST -> ExploreAccountType.ChinaTest
                                GarminEnvironment.PROD -> ExploreAccountType.Prod
                                else -> ExploreAccountType.Prod
                            }
                        )
                    }
                }
                accessTokenUiModel
            } catch (e: Exception) {
                Logger2.logException(e)
                null
            }
        }

        /**
         * Reads the stored access token from the database.
         */
        suspend fun getAccessTokenUiModelSuspending(): AccessTokenUiModel? {
            // Unlike the reactive getters, this passes the whole list of stored tokens to
            // `AccountMappers.toAccount`.
            return AccountMappers.toAccount(accessTokenDao.getAllAccessTokens())
        }

        /**
         * Checks the stored access token against the network and refreshes it via Mobile Auth when it is invalid.
         * Returns the token stored afterwards, or null if no token is stored or the refresh fails.
         */
        suspend fun getFreshAccessTokenIfInvalidSuspending(): AccessTokenUiModel? {
            // With no stored token, returns null without any network call.
            val originalTokenUiModel = AccountMappers.toAccount(accessTokenDao.getAllAccessTokens()) ?: return null

            // The refresh runs only for a token the server rejected with 400. A network error
            // counts as not invalid, so the stored token is returned as is.
            if (isInvalidToken(originalTokenUiModel)) {
                if (!refreshTokenViaMobileAuth()) {
                    return null
                }
            }
            // Read the token again from the database.
            return AccountMappers.toAccount(accessTokenDao.getAllAccessTokens())
        }
    }
}

/** The stored lifetimes are seconds from the start time (now), as `AccountMappers` reads them back. */
/**
 * Retrieves all registered devices. The login runs it, and ExploreAccountService's refresh of the
 * registered devices.
 */
internal fun getExploreRegisteredDevicesAsync(
    coroutineScope: CoroutineScope,
    accountService: ExploreAccountService,
    clientId: String,
    forceCacheRefresh: Boolean,
    customerId: UUID,
    registeredDeviceDao: RegisteredDeviceDao,
    trackedDeviceDao: TrackedDeviceDao,
    deviceAssetTrackingManager: DeviceAssetTrackingManager,
): Deferred<Unit> = coroutineScope.async {
    // A failed request changes nothing locally. An empty list counts as "no devices", so
    // every device of this customer is removed from the tracked and registered tables.
    accountService.getConnectDevices(clientId, forceCacheRefresh).await().let { connectDeviceList ->
        connectDeviceList.mapNotNull { profile ->
            profile.toUnitEntity(
                customerId = customerId
            )
        }.also { list ->
            // Update tracked devices
            val newTrackedDevices = list.map { it.toTrackedDevice() }
            // This stores the devices just received from the server; those that the server
            // dropped are deleted below.
            trackedDeviceDao.upsertAll(newTrackedDevices)

            // Update tracking assets. Clean up tracking assets for devices removed from server
            val deleted = registeredDeviceDao.getDevicesForCustomer(customerId, list)
            // The removed devices must be looked up before `replaceDevicesByCustomer` rewrites
            // this customer's rows. Their unit ids are then dropped from the tracked table and
            // their tracking assets deleted.
            trackedDeviceDao.deleteByUnitIds(deleted.map { it.unitId })
            deviceAssetTrackingManager.deleteTrackingAssetsForDevices(deleted)

            // The customer's registered rows are replaced by exactly the devices that
            // `toUnitEntity` could map.
            registeredDeviceDao.replaceDevicesByCustomer(list, customerId)
        }
    }
}

/**
 * Returns 0 for null. Integer division truncates, so 90,500 ms ahead gives 90, and an expiration
 * in the past gives a negative count.
 */
private fun secondsUntil(expiration: Date?): Long =
    if (expiration == null) 0L else (expiration.time - System.currentTimeMillis()) / 1000
