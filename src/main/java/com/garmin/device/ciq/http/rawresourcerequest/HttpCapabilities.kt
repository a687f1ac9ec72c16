/*
 * Abstract base for Connect IQ HTTP request handlers that also negotiate capabilities. Its
 * companion's applyCapabilities passes the caller's feature-capabilities builder to
 * ProtobufHelper.merge, together with an HTTP CapabilitiesRequest whose service version is set to
 * 2.
 */
package com.garmin.device.ciq.http.rawresourcerequest

import protoutil.ProtobufHelper
import com.garmin.gfdi.protobuf.CapabilityNegotiator
import com.garmin.gfdi.protobuf.ProtobufRequestHandler
import com.garmin.proto.generated.GDICore
import com.garmin.proto.generated.GDIConnectIQHTTPProto

internal abstract class HttpCapabilities: ProtobufRequestHandler, CapabilityNegotiator {

    companion object {
        fun applyCapabilities(capabilitiesRequestBuilder: GDICore.FeatureCapabilitiesRequest.Builder) {
            ProtobufHelper.merge(
                capabilitiesRequestBuilder,
                GDIConnectIQHTTPProto.CapabilitiesRequest.newBuilder().apply {
                    serviceVersion = 2
                }
            )
        }
    }

}
