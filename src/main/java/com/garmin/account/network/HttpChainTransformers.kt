/*
 * Turns an optional access token into sync information for the currently logged-in account, then
 * runs an account service call against that account's own sync URL when one is known. The data
 * flows through accessTokenToSyncInfo or its Single form, then useSyncUrlForCall, then
 * summarizeResponse. Each stage wraps the previous result, so the access token travels with the
 * data.
 */
package com.garmin.account.network

import com.garmin.account.AccessTokenUiModel
import com.garmin.account.AccountStatusUtil
import com.garmin.account.LoggedInStatus
import com.garmin.explore.account.network.ExploreAccountService
import com.garmin.explore.account.network.ExploreAccountService.ExploreAccountServiceFactory
import com.garmin.explore.region.network.ExploreRegionService.RegionServiceFactory
import com.garmin.network.HttpClientResponse
import com.garmin.network.create
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import java.util.Optional
import java.util.UUID

class HttpChainTransformers(
    private val exploreRegionServiceFactory: RegionServiceFactory,
    private val exploreAccountServiceFactory: ExploreAccountServiceFactory
) {

    /**
     * Each emitted optional is looked up separately. flatMapSingle keeps every lookup running, so
     * overlapping lookups are not cancelled and their results can arrive out of order.
     */
    val accessTokenToSyncInfo =
        ObservableTransformer<Optional<AccessTokenUiModel>, AccessTokenSyncInfoResponse> {
            it.flatMapSingle { accessTokenOptional -> getAccessTokenSyncInfoResponseSingle(accessTokenOptional) }
        }
    /**
     * Does the same lookup for one token value, for callers that need a single result rather than
     * a stream.
     */
    val accessTokenToSyncInfoSingleTransformer = SingleTransformer<Optional<AccessTokenUiModel>, AccessTokenSyncInfoResponse> {
        it.flatMap { accessTokenOptional -> getAccessTokenSyncInfoResponseSingle(accessTokenOptional) }
    }

    /**
     * Builds one summary per response. The mapper gets the success body cast to T and the
     * account's customer id. For example, a response with a body but a token without a customer id
     * gives a summary whose mapped value is null.
     */
    fun <T, R> summarizeResponse(mapper: (T, UUID) -> R): ObservableTransformer<HttpResponseWithAccessInfo, HttpChainSummary> {
        return ObservableTransformer { observable ->
            observable
                .map { responseWithSyncInfo ->
                    responseWithSyncInfo.toSyncSummary {
                        val body = response?.successBody
                        val customerId = accessInfo.accessToken?.customerId

                        // the mapper only runs when both the body and the customer id are known
                        if (body != null && customerId != null) mapper(body as T, customerId) else null
                    }
                }
        }
    }

    /**
     * publish lets both branches share one upstream subscription, so each record goes to exactly
     * one branch, chosen by whether it has a sync URL and token. switchMap drops the call still
     * running for an earlier record when a newer record arrives.
     */
    fun <T> useSyncUrlForCall(happySwitchMap: (ExploreAccountService, UUID) -> Observable<T>): ObservableTransformer<AccessTokenSyncInfoResponse, HttpResponseWithAccessInfo> {
        return ObservableTransformer { observable ->
            observable
                .publish { o ->
                    Observable.merge(
                        listOf(
                            // retrieve data normally using individual syncUrls
                            o.filter { it.syncUrlAndToken != null }
                                .switchMap { response ->
                                    val syncUrlAndToken = response.syncUrlAndToken!!
                                    // The service is built for this record's sync URL, and the
                                    // UUID paired with that URL is passed alongside it.
                                    happySwitchMap(
                                        exploreAccountServiceFactory.create(syncUrlAndToken.syncUrl),
                                        syncUrlAndToken.token
                                    )
                                        .map { HttpResponseWithAccessInfo(response, HttpClientResponse(successBody = it)) }
                                },

                            // retrieve data using default syncUrl
                            o.filter { it.syncUrlAndToken == null }
                                .map { HttpResponseWithAccessInfo(it) }
                        )
                    )
                }
        }
    }

    /**
     * Each record gives one result, split on the same presence check as useSyncUrlForCall.
     */
    fun <T> useSyncUrlForCallSingleTransformer(happySwitchMap: (ExploreAccountService, UUID) -> Single<T>): SingleTransformer<AccessTokenSyncInfoResponse, HttpResponseWithAccessInfo> {
        return SingleTransformer { observable ->
            observable
                .flatMap { it ->

                    // filter for sync URL and token
                    val syncUrl = it.syncUrlAndToken
                    // A failed per-account call is turned into a failed response, so the chain
                    // continues and the failure shows in its status.
                    if (syncUrl != null) {

                        // retrieve data normally using individual syncUrl
                        return@flatMap happySwitchMap.invoke(
                            exploreAccountServiceFactory.create(syncUrl.syncUrl),
                            syncUrl.token
                        )
                                .map { response -> HttpResponseWithAccessInfo(it, HttpClientResponse(successBody = response)) }
                                .onErrorReturn(ErrorToResponseMapper(it))
                    } else {

                        // retrieve data using default syncUrl
                        return@flatMap Single.just(HttpResponseWithAccessInfo(it))
                    }
                }
        }
    }

    /**
     * Only a LoggedInCurrent token triggers a lookup, which goes through the region service for
     * its account type and is keyed by customer id. A lookup error yields a record holding just
     * the token.
     */
    private fun getAccessTokenSyncInfoResponseSingle(
        accessTokenOptional: Optional<AccessTokenUiModel>
    ): Single<AccessTokenSyncInfoResponse> {
        // Optional.filter empties the optional when the status differs, so orElseGet below covers
        // both the missing-token and the not-current case.
        val filteredForCurrent = accessTokenOptional.filter { accessToken: AccessTokenUiModel ->
            AccountStatusUtil.getLoggedInStatus(
                accessToken
            ) == LoggedInStatus.LoggedInCurrent
        }

        // A token that is present but not current is still passed on through orElseGet, without a
        // lookup. An empty optional gives a record with a null token.
        return filteredForCurrent
            .map { accessToken: AccessTokenUiModel ->
                exploreRegionServiceFactory.forAccountType(accessToken.exploreAccountType)
                    .getSyncInfoResponse(accessToken.customerId)
                    .map { response -> AccessTokenSyncInfoResponse(accessToken, response) }
                    .onErrorReturn { AccessTokenSyncInfoResponse(accessToken) }
            }
            .orElseGet { Single.just(AccessTokenSyncInfoResponse(accessTokenOptional.orElse(null))) }
    }
}
