package com.garmin.account.creation

import app.device.UnitId
import com.garmin.account.AccountManager
import com.garmin.account.AppInfo
import com.garmin.account.Country
import com.garmin.account.ExploreAccountType
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.explore.account.network.ConsentState
import com.garmin.explore.account.network.ConsentType
import com.garmin.explore.account.network.CreateExploreAccountResult
import com.garmin.explore.account.network.ExploreAccountService
import com.garmin.explore.region.network.ExploreRegionService
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirst

/**
 * The login's checks against the account's region and Explore account service, and the state of
 * the login flow that the account validator screen follows.
 */
class LoginFlowController(
    private val regionServiceFactory: ExploreRegionService.RegionServiceFactory,
    private val exploreAccountServiceFactory: ExploreAccountService.ExploreAccountServiceFactory,
    private val oAuthClientIdDataStore: OAuthClientIdDataStore,
    private val appInfo: AppInfo,
) {

    /** The login's progress; a new subscriber gets the latest state first. */
    val loginFlow: BehaviorSubject<Flow> = BehaviorSubject.createDefault(Flow.Idle)

    /** What the login needs from the user, with the token that a retry logs in with. */
    data class LoginFlowState(
        val accessTokenWithTime: AccountManager.AccessTokenWithTime,
        val exploreAccountType: ExploreAccountType,
        val accountUuid: UUID,
    )

    sealed class Flow {
        object Idle : Flow()
        object Started : Flow()
        object Unknown : Flow()
        data class LocationRequired(val loginFlowState: LoginFlowState) : Flow()
        data class NoRegisteredDevices(val loginFlowState: LoginFlowState) : Flow()
        data class VerifyResidence(val loginFlowState: LoginFlowState) : Flow()
        data class ChinesePrivacy(val loginFlowState: LoginFlowState) : Flow()
    }

    enum class ValidationResult {
        SUCCEEDED,
        FAILED_UNKNOWN,
        FAILED_LOCATION_REQUIRED,
        FAILED_NO_REGISTERED_DEVICES,
        FAILED_RESIDENCY_VERIFICATION_REQUIRED,
        FAILED_CHINESE_PRIVACY_POLICY_NOT_ACCEPTED,
    }

    /**
     * The account needs a verified country of residence; a Chinese resident must have accepted
     * the Chinese privacy policy (granted once on the account). An account that the region doesn't
     * provision yet is created, at [exploreRegionCode] when one was chosen; the service answers
     * whether it needs a location first or finds no device of the account.
     */
    suspend fun validateLogin(
        accountType: ExploreAccountType,
        customerId: UUID,
        exploreRegionCode: String?,
        country: Country?,
        hasAcceptedChinesePrivacyPolicy: Boolean,
        systemUnitId: UnitId?,
    ): ValidationResult {
        if (country == null) return ValidationResult.FAILED_RESIDENCY_VERIFICATION_REQUIRED
        return try {
            val regionService = regionServiceFactory.forAccountType(accountType)
            val syncInfo = regionService.fetchSyncInfo(customerId).successBody
                ?: return ValidationResult.FAILED_UNKNOWN
            val accountService = exploreAccountServiceFactory.convert(syncInfo.syncUrl)
            if (country.code == CHINA) {
                val consents = regionService.getConsentInfo(oAuthClientIdDataStore.clientId, customerId).await().consents
                val granted = consents.any {
                    it.consentTypeId == ConsentType.INREACH_EXPLORE_CHINA_PRIVACY && it.state == ConsentState.GRANTED
                }
                if (!granted) {
                    if (!hasAcceptedChinesePrivacyPolicy) {
                        return ValidationResult.FAILED_CHINESE_PRIVACY_POLICY_NOT_ACCEPTED
                    }
                    accountService.grantConsent(ConsentType.INREACH_EXPLORE_CHINA_PRIVACY, customerId, appInfo.appVersion).await()
                }
            }
            if (!syncInfo.provisioned) {
                val created: CreateExploreAccountResult = (
                    exploreRegionCode?.let { accountService.createExploreAccountAtLocation(it) }
                        ?: accountService.createExploreAccount()
                    ).awaitFirst()
                when {
                    created.locationRequired -> return ValidationResult.FAILED_LOCATION_REQUIRED
                    created.noValidDevices -> return ValidationResult.FAILED_NO_REGISTERED_DEVICES
                    !created.successful -> return ValidationResult.FAILED_UNKNOWN
                }
            }
            ValidationResult.SUCCEEDED
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            ValidationResult.FAILED_UNKNOWN
        }
    }

    private companion object {
        const val CHINA = "CN"
    }
}
