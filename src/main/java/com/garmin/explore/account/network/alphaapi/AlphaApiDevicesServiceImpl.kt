/*
 * Implements AlphaApiDevicesService by forwarding each call to the Retrofit AlphaDeviceApi. It
 * first turns UnitId into the string form that endpoint expects. Most suspend calls pass their
 * Retrofit response through RetrofitResponseConverter, giving a Result or an HttpClientResponse.
 * deleteAlphaDevice and observeDeviceAssociation hand back the raw Response instead.
 */
package com.garmin.explore.account.network.alphaapi

import app.device.UnitId
import app.device.unitIdToString
import app.device.unitIdUnsignedValue
import com.garmin.explore.account.network.WebAssociateType
import com.garmin.explore.account.network.WebDeviceFamilyModelImpl
import com.garmin.explore.account.network.WebRegisteredDeviceModelImpl
import com.garmin.explore.account.network.toApiName
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response

class AlphaApiDevicesServiceImpl(
    private val responseConverter: RetrofitResponseConverter,
    private val retrofitAlphaService: AlphaDeviceApi
) : AlphaApiDevicesService {

    /**
     * compose applies the converter's transformer to the Single, turning the raw Retrofit emission
     * into the device list.
     */
    override fun observeAlphaDeviceList(clientId: String, includeShared: Boolean): Single<List<WebRegisteredDeviceModelImpl>> {
        return retrofitAlphaService.getRegisteredDevices(clientId, includeShared)
            .compose(responseConverter.singleTransformer())
    }

    /**
     * Sends a JSON Patch document with a single replace operation on /name. The converted result
     * is then mapped to Unit, so any response body is dropped.
     */
    override suspend fun updateAlphaDeviceName(serviceToken: String, unitId: UnitId, name: String): Result<Unit> {
        return retrofitAlphaService.patchDevice(
            serviceToken,
            unitId = unitId.unitIdToString(),
            listOf(mapOf("op" to "replace", "path" to "/name", "value" to name))
        ).let(responseConverter::convertResponse).map { }
    }

    override suspend fun getAlphaDeviceList(serviceToken: String, includeShared: Boolean): HttpClientResponse<List<WebDeviceFamilyModelImpl>> {
        // convertResponse here is the converter's extension form, giving an HttpClientResponse
        // instead of a Result.
        return with(responseConverter) { retrofitAlphaService.getSupportedDevices(serviceToken, includeShared).convertResponse() }
    }

    override suspend fun enableSendPositionsToEasyhunt(
        serviceToken: String,
        applicationName: String,
        unitId: UnitId,
        easyhuntUser: String,
        easyhuntPassword: String
    ): Result<Unit> {
        // applicationName is sent as deviceId, next to the credentials.
        val body = EasyhuntCredentialsDTO(username = easyhuntUser, password = easyhuntPassword, deviceId = applicationName)
        // The body carries the Easyhunt credentials, with applicationName sent in the deviceId
        // field.
        return retrofitAlphaService.enableEasyhuntSharing(serviceToken, unitId = unitId.unitIdToString(), body)
            .let(responseConverter::convertResponse)
    }

    override fun observeDeviceAssociation(
        clientId: String,
        unitId: UnitId,
        associateType: WebAssociateType
    ): Single<Response<ResponseBody>> {
        // The unit id is sent as its unsigned numeric value turned to a string, not through
        // unitIdToString as the other calls do.
        return retrofitAlphaService.associateDevice(
            clientId,
            unitId = unitId.unitIdUnsignedValue().toString(),
            associateType.toApiName()
        )
    }

    override suspend fun issueAlphaOAuthTokenForDevice(serviceToken: String, unitId: UnitId): Result<AlphaOAuthCredentialsDto> {
        return retrofitAlphaService.getOAuth2Token(serviceToken, unitId = unitId.unitIdToString())
            .let(responseConverter::convertResponse)
    }

    override suspend fun deleteAlphaDevice(serviceToken: String, unitId: UnitId): Response<Unit> {
        return retrofitAlphaService.deleteDevice(serviceToken, unitId = unitId.unitIdToString())
    }

    /**
     * The override cannot redeclare defaults, so omitted arguments take the interface's values:
     * since is 0 and sort is "timestamp,asc".
     */
    override suspend fun getHistoricalLocationsOfDevices(
        serviceToken: String,
        unitsId: List<String>,
        since: Long?,
        pageToken: String?,
        sort: String
    ): Result<PagedResponseDTO<AlphaDeviceLocationModel>> {
        return retrofitAlphaService.getHistoricalLocationsOfDevices(
            serviceToken,
            unitsId,
            since,
            pageToken,
            sort = sort
        ).let(responseConverter::convertResponse)
    }

    /**
     * The response goes through the same conversion as enabling, so failures come back inside the
     * Result.
     */
    override suspend fun disableSendPositionsToEasyhunt(serviceToken: String, unitId: UnitId): Result<Unit> {
        return retrofitAlphaService.disableEasyhuntSharing(serviceToken, unitId = unitId.unitIdToString())
            .let(responseConverter::convertResponse)
    }
}
