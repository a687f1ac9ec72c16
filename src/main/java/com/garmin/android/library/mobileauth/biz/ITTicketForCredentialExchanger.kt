/*
 * Turns an IT service ticket into a GarminAccount, synchronously on the calling thread. execute()
 * first checks that both ticket fields are non-blank, then evalConfig() picks the IT or the DI
 * path from which credential types the config has. The IT path gets OAuth2 IT tokens from the
 * ticket, fetches basic customer info with them and builds the account. The DI path exchanges the
 * ticket for DI tokens, fetches the Connect user profile and builds the account. On each path a
 * failure goes to the optional CompletableObserver when one is set and is rethrown otherwise.
 */
package com.garmin.android.library.mobileauth.biz

import android.content.Context
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.http.di.DIOAuth2TicketExchanger
import com.garmin.android.library.mobileauth.http.gc.GCUserProfileRetriever
import com.garmin.android.library.mobileauth.http.gc.SaveUserTimezoneWorker
import com.garmin.android.library.mobileauth.http.it.ITAuth2UsingTicketRequest
import com.garmin.android.library.mobileauth.http.it.ITBasicCustomerInfoRequest
import com.garmin.android.library.mobileauth.model.CredentialType
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ITAuth2Response
import com.garmin.android.library.mobileauth.model.ITBasicCustomerInfo
import com.garmin.android.library.mobileauth.model.ITServiceTicket
import com.garmin.android.library.mobileauth.model.MobileAuthConfig
import io.reactivex.CompletableObserver

internal class ITTicketForCredentialExchanger(
    private val ctx: Context,
    private val serviceTicket: ITServiceTicket,
    private val isCreateAcctWebFlow: Boolean,
    private val config: MobileAuthConfig,
    private val environment: GarminEnvironment,
    private val mode: AuthenticationHelper.Mode,
    private val observer: CompletableObserver?
) {
    private val logger = MobileAuthUtil.getMALogger("ITTicketForCredentialExchanger")

    // only a pure OAuth2 IT configuration uses the IT exchange, everything else goes through DI
    private fun evalConfig(): GarminAccount? {
        // For example, a config with both OAUTH2_IT and OAUTH1_CONNECT configured goes to
        // forOAuth2DI().
        return if (this.config.isConfigured(CredentialType.OAUTH2_IT) && !this.config.isConfigured(CredentialType.OAUTH1_CONNECT)
                && !this.config.isConfigured(CredentialType.OAUTH2_DI)) {
            forOAuth2IT()
        } else {
            forOAuth2DI()
        }
    }

    private fun forOAuth2DI(): GarminAccount? {
        var account: GarminAccount? = null
        try {
            this.logger.debug("forOAuth2DI: calling 'DIOAuth2TicketExchanger'...")
            // A config with no DI client for this environment fails on the !! inside the try, so
            // it is reported like any other error.
            val diResponse = DIOAuth2TicketExchanger(
                    this.environment,
                    this.serviceTicket,
                    this.config.getOAuth2DIClient(this.environment)!!
            ).execute()

            this.logger.debug("forOAuth2DI: calling 'GCUserProfileRetriever'...")
            val gcuspResponse  = GCUserProfileRetriever(
                    this.environment,
                    oAuth2DIData = diResponse.oAuth2DIData
            ).perform().blockingGet()

            // The account combines the Connect profile with the DI tokens and any MFA token data
            // the ticket exchange returned.
            account = GarminAccountFactory().getWithConnectData(
                    this.environment,
                    gcuspResponse,
                    oAuth2DIData = diResponse.oAuth2DIData,
                    mfaTokenData = diResponse.mfaTokenData,
                    mode = this.mode
            ).blockingGet()

            // Runs only after the account has been built, so a failure in any earlier step skips
            // the timezone save.
            if(this.isCreateAcctWebFlow) {
                this.logger.debug("forOAuth2DI: isCreateAcctWebFlow TRUE, enqueuing 'SaveTimezoneWorker'...")
                SaveUserTimezoneWorker.enqueue(
                        this.ctx,
                        this.environment.hostConnectAPI,
                        AuthenticationHelper.httpUserAgent,
                        AuthenticationHelper.httpShortUserAgent,
                        oauth2Token = diResponse.oAuth2DIData.accessToken
                )
            }
        } catch (e: Throwable) {
            this.logger.error("forOAuth2DI", e)
            // With an observer the error is only reported and null is returned; without one the
            // caller of execute() gets the exception.
            if(this.observer != null) {
                this.observer.onError(e)
            } else {
                throw e
            }
        }
        return account
    }

    private fun forOAuth2IT(): GarminAccount? {
        return try {
            this.logger.debug("forOAuth2IT: calling 'ITAuth2UsingTicketRequest'...")
            // A missing IT client ID throws here inside the try and takes the same error route as
            // a failed request.
            val oAuth2ITClientID = this.config.oAuth2ITClientID!!
            val itAuthResponse: ITAuth2Response = ITAuth2UsingTicketRequest(
                    this.environment,
                    oAuth2ITClientID,
                    this.serviceTicket
            ).blockingGet() as ITAuth2Response

            // Only the code is checked here; a 200 response with no oAuth2ITData fails on the !!
            // below instead.
            if (itAuthResponse.httpResponseCode != 200) {
                throw Throwable("ITAuth2UsingTicketRequest response code ${itAuthResponse.httpResponseCode}:\n" +
                        (itAuthResponse.error ?:"")
                )
            }

            this.logger.debug("forOAuth2IT: calling 'ITBasicCustomerInfoRequest'...")
            val itAuth2Data = itAuthResponse.oAuth2ITData!!
            // The customer info request needs the GUID from the token response, so a null GUID
            // ends in the catch block.
            val itCustInfo = ITBasicCustomerInfoRequest(
                    this.environment,
                    itAuth2Data.accessToken,
                    oAuth2ITClientID,
                    itAuth2Data.GUID!!
            ).blockingGet() as ITBasicCustomerInfo

            GarminAccountFactory().getWithITData(
                    this.environment,
                    itAuth2Data,
                    itCustInfo,
                    mfaTokenData = itAuthResponse.mfaTokenData,
                    mode = this.mode
            ).blockingGet()
        } catch (e: Throwable) {
            this.logger.error("forOAuth2IT", e)
            if(this.observer != null) {
                this.observer.onError(e)
            } else {
                throw e
            }
            // Reached only when an observer is set, because otherwise the throw above leaves the
            // block.
            null
        }
    }

    // Only the first blank value is reported.
    private fun validate(): Boolean =
        this.validateNotBlank("serviceUrl", this.serviceTicket.serviceUrl) &&
            this.validateNotBlank("serviceTicket", this.serviceTicket.serviceTicket)

    /**
     * Returns true for a value with any non-whitespace character; for example, "  " fails and "a"
     * passes.
     */
    private fun validateNotBlank(paramName: String, paramValue: String): Boolean {
        // With an observer set, this only reports the error. execute() then returns null without
        // going on into evalConfig().
        if(paramValue.isBlank()){
            val err = "$paramName is blank"
            this.logger.error(err)
            val e = IllegalArgumentException(err)
            if(this.observer != null) {
                this.observer.onError(e)
            } else {
                throw e
            }
            return false
        }
        return true
    }

    fun execute(): GarminAccount? {
        // Validation runs before evalConfig(), so a blank ticket field stops execute() before any
        // network request is made.
        if (!this.validate()) return null
        return this.evalConfig()
    }
}
