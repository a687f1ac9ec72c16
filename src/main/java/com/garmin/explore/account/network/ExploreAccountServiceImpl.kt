/*
 * Serves the account and device calls by handing each one to either the Retrofit-backed
 * ExploreAccountApi or AlphaApiDevicesService, keeping no state of its own. Most Retrofit results
 * go through a transformer from the shared RetrofitResponseConverter: responseTransformer for the
 * create-account and create-status calls, singleTransformer for consents, map-share info, the user
 * profile and consent grants. The device-list and association calls go to the alpha service
 * instead.
 */
package com.garmin.explore.account.network

import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.network.RetrofitResponseConverter
import app.device.UnitId
import java.util.UUID

class ExploreAccountServiceImpl(
    private val retrofitExploreService: ExploreAccountApi,
    private val responseConverter: RetrofitResponseConverter,
    private val alphaApiDevicesService: AlphaApiDevicesService
) : ExploreAccountService {
    override fun checkCreateStatus(uniqueId: Int) =
            retrofitExploreService.checkCreateStatus(uniqueId).compose(responseConverter.responseTransformer())

    /**
     * Unlike the other Retrofit calls, this result is returned as the API gives it, with no
     * converter transformer applied.
     */
    override fun logSyncEvents(syncEvents: List<SyncEvent>) = retrofitExploreService.logSyncEvents(syncEvents)

    override fun createExploreAccount() =
            retrofitExploreService.createExploreAccount().compose(responseConverter.responseTransformer())

    override fun createExploreAccountAtLocation(location: String) =
            retrofitExploreService.createExploreAccountAtLocation(location).compose(responseConverter.responseTransformer())

    override fun getConsents() =
            retrofitExploreService.getConsents().compose(responseConverter.singleTransformer())

    override fun getMapShareInfo(clientId: String) =
            retrofitExploreService.getMapShareInfo(clientId).compose(responseConverter.singleTransformer())

    /**
     * Suspends and reads from the alpha service rather than Retrofit, passing forceRefresh through
     * unchanged.
     */
    override suspend fun fetchConnectDevices(clientId: String, forceRefresh: Boolean) =
            alphaApiDevicesService.getAlphaDeviceList(clientId, forceRefresh)

    override suspend fun fetchDevicesList(
            clientId: String,
            forSync: Boolean
    ) = with(responseConverter) {
            // The with block puts convertResponse, an extension taken from responseConverter, into
            // scope for the suspended Retrofit call.
            retrofitExploreService.getConnectDevices(clientId, forSync).convertResponse()
    }

    /**
     * This is the observable counterpart of fetchDevicesList, but it is served by the alpha
     * service, with forSync passed as its second argument.
     */
    override fun getConnectDevices(clientId: String, forSync: Boolean) =
            alphaApiDevicesService.observeAlphaDeviceList(clientId, forSync)

    override fun associateDevice(clientId: String, unitId: UnitId, associateType: WebAssociateType) =
            alphaApiDevicesService.observeDeviceAssociation(clientId, unitId, associateType)

    /**
     * The result comes from calling addUserRole with ROLE_OUTDOOR_USER for this client, then
     * composing with singleTransformer.
     */
    override fun getUserProfile(clientId: String) =
            retrofitExploreService.addUserRole(clientId, UserRole.ROLE_OUTDOOR_USER)
                    .compose(responseConverter.singleTransformer())

    /**
     * createConsent builds the request body from the three arguments before it is posted.
     */
    override fun grantConsent(consentTypeId: ConsentType, accountId: UUID, appVersion: String) =
            retrofitExploreService.postConsent(
                    createConsent(consentTypeId, accountId, appVersion)
            ).compose(responseConverter.singleTransformer())
}
