package com.garmin.net.omtanalytics.impl.upload

import android.util.Base64
import com.garmin.net.omtanalytics.impl.dto.GenericAnalyticEventRequest
import com.google.protobuf.ByteString
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.protobuf.ProtoConverterFactory

/**
 * Interacts with the remote OMT servers to report analytics events.
 *
 * Constructor:
 * @param baseUrl the URL of the OMT environment
 * @param clientName the name of your application
 * @param clientVersion your app version
 * @param clientGuid your app guid
 *
 */
class RemoteService(baseUrl: String, clientName: String,
                    clientVersion: String, clientGuid: String) {

    private val api: OmtApi

    init {
        val client: OkHttpClient = OkHttpClient.Builder()
                .addInterceptor(ClientHeadersInterceptor(clientName, clientVersion, clientGuid))
                .build()
        api = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ProtoConverterFactory.create())
                .build()
                .create(OmtApi::class.java)
    }

    /**
     * Send the request to OMT.
     *
     * @param request the array of events to upload
     * @return the HTTP status of the remote service.
     */
    fun sendRequest(request: GenericAnalyticEventRequest): Int {
        // The timestamp goes out as a millisecond-scale DateTime whose value is event.timestamp
        // unchanged.
        val requestProto = GenericAnalyticEventRequestProto.GenericAnalyticEventsRequest.newBuilder().apply {
            for (event in request.events) {
                addGenericAnalyticEvents(GenericAnalyticEventRequestProto.GenericAnalyticEvent.newBuilder()
                        .setEventType(event.eventType)
                        .setTimeStamp(BclProto.DateTime.newBuilder()
                                .setScale(BclProto.TimeSpanScale.MILLISECONDS)
                                .setValue(event.timestamp)
                                .build())
                        .setZippedPayload(ByteString.copyFrom(Base64.decode(event.payload, Base64.DEFAULT)))
                        .build())
            }
        }.build()
        // A blocking call, so it must run off the main thread, as Uploader's doWork does; network
        // IOExceptions propagate to the caller.
        val response = api.reportEvents(requestProto).execute()

        // Only the status code is returned; the caller maps it to delete or keep.
        return response.code()
    }
}
