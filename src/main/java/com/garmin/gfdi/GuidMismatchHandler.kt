/*
 * Sends the device a request to overwrite its GUID with a customer GUID, then hands the outcome to
 * an optional continuation. overwrite calls overWriteGuid, which validates the bytes, builds a
 * CoreService request, sends it through the ProtobufChannel and extracts the response, turning its
 * failures into GfdiException.
 */
package com.garmin.gfdi

import com.garmin.gfdi.protobuf.ProtobufChannel
import com.garmin.proto.generated.GDICore.CoreService
import com.garmin.proto.generated.GDICore.GarminGuidOverwriteRequest
import com.garmin.proto.generated.GDICore.GarminGuidOverwriteResponse
import com.google.protobuf.ByteString
import kotlin.coroutines.Continuation
import proto.smart.SmartMessages.buildSmart
import proto.smart.SmartMessages.unwrapCoreService

class GuidMismatchHandler(private val messenger: ProtobufChannel, private val continuation: Continuation<GarminGuidOverwriteResponse>?) {

    /**
     * Resumes the continuation with the response or the GfdiException; with a null continuation
     * the result is dropped. Exceptions of other types pass out of this method.
     */
    suspend fun overwrite(customerGuid: ByteArray) {
        try {
            val response = overWriteGuid(customerGuid)
            continuation?.resumeWith(Result.success(response))
        } catch (e: GfdiException) {
            continuation?.resumeWith(Result.failure(e))
        }
    }

    @Throws(GfdiException::class)
    internal suspend fun overWriteGuid(customerGuid: ByteArray): GarminGuidOverwriteResponse {
        // Decoded only to reject blank input, e.g. an empty array or only spaces; the request
        // carries the raw bytes.
        val customerGuidString = String(customerGuid, Charsets.UTF_8)
        if (customerGuidString.isBlank()) {
            throw GfdiException("blank or empty customer GUID")
        }

        val request = try {
            GarminGuidOverwriteRequest.newBuilder()
                .setGarminGuid(ByteString.copyFrom(customerGuid))
        } catch (e: Exception) {
            throw GfdiException("failed to create GarminGuidOverwriteRequest: ${e.message ?: ""}", e)
        }

        val message = buildSmart(CoreService.newBuilder().setGarminGuidOverwriteRequest(request))

        try {
            return unwrapCoreService(messenger.sendRequest(message))
                ?.takeIf { it.hasGarminGuidOverwriteResponse() }
                ?.garminGuidOverwriteResponse
                ?: throw GfdiException("device failed to return GarminGuidOverwriteResponse")
        } catch (e: Exception) {
            // A GfdiException, including the missing-response case above, is rethrown unchanged;
            // anything else is wrapped.
            throw if (e is GfdiException) {
                e
            } else {
                GfdiException("failed to overwrite customer GUID ", e)
            }
        }
    }
}
