/*
 * Converts the messaging parts of GixServiceModel extensions to and from GDIInReachMessaging
 * protobuf messages. Going to protobuf, each method starts from an empty builder, copies only the
 * fields that are non-null, and passes nested values to the injected GdiMessageMapper. If the
 * adapter returns null, that field is left unset. Going back, each method checks the protobuf
 * presence flag and leaves the model field null when it is absent. The functions are member
 * extensions, so a caller needs the mapper in scope, for example with(mapper) { ... }.
 */
package com.garmin.explore.deviceinteraction.messages

import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.proto.generated.GDIInReachMessaging

internal class MessagingModelMapper(
    private val messagingAdapter: GdiMessageMapper
) {

    //region Extensions to GDI

    fun GixServiceModel.GixServiceExtensions.GixServiceExtension.Messaging.toDataTypeConfigExt(): GDIInReachMessaging.DataTypeConfigExt = GDIInReachMessaging.DataTypeConfigExt.newBuilder()
        .also { builder ->
            dateRangeQuery?.let { query ->
                messagingAdapter.toGdiDateRangeQuery(query)
                    ?.let { builder.mesgDateRange = it }
            }
        }
        .build()

    /**
     * The counts appear to arrive as UInt, since the reverse mapping builds them with toUInt.
     * UInt.toInt keeps the bit pattern, so fromDataTypeStatusExt reads back the same unsigned
     * value.
     */
    fun GixServiceModel.ResultStatus.DataTypeStatusExtension.Messaging.toDataTypeStatusExt(): GDIInReachMessaging.DataTypeStatusExt = GDIInReachMessaging.DataTypeStatusExt.newBuilder()
        .also { builder ->
            maxRequestCount?.let { builder.mesgMaxRequestCount = it.toInt() }
            metadataMaxRequestCount?.let { builder.mesgMetadataMaxRequestCount = it.toInt() }
        }
        .build()

    /**
     * The message and metadata fields are filled independently. If both are null, or the adapter
     * rejects both, the result is an empty GenericItemExt.
     */
    fun GixServiceModel.ItemPayload.GenericItemExtension.Messaging.toGenericItemExt(): GDIInReachMessaging.GenericItemExt = GDIInReachMessaging.GenericItemExt.newBuilder()
        .also { ext ->
            message
                ?.let { messagingAdapter.toGdiMessage(it) }
                ?.let { ext.mesg = it }
            // This runs even if the message conversion above was skipped, so a payload can carry
            // metadata alone.
            metadata
                ?.let { messagingAdapter.toGdiMessageMetadata(it) }
                ?.let { ext.mesgMetadata = it }
        }
        .build()

    /**
     * This works like toGenericItemExt, but the first field is the request detail rather than the
     * message body.
     */
    fun GixServiceModel.ItemReference.ReferenceExtension.Messaging.toGenericItemReferenceExt(): GDIInReachMessaging.GenericItemReferenceExt = GDIInReachMessaging.GenericItemReferenceExt.newBuilder()
        .also { ext ->
            requestDetail
                ?.let { messagingAdapter.toGdiRequestDetail(it) }
                ?.let { ext.requestDetail = it }
            metadata
                ?.let { messagingAdapter.toGdiMessageMetadata(it) }
                ?.let { ext.mesgMetadata = it }
        }
        .build()
    //endregion


    //region Extensions from GDI

    fun GDIInReachMessaging.DataTypeConfigExt.fromDataTypeConfigExt(): GixServiceModel.GixServiceExtensions.GixServiceExtension.Messaging = GixServiceModel.GixServiceExtensions.GixServiceExtension.Messaging(
        dateRangeQuery = takeIf {
            // The has-check tells an unset field apart from a default value, so the model gets
            // null rather than an empty date range.
            it.hasMesgDateRange()
        }?.let {
            messagingAdapter.fromGdiDateRangeQuery(it.mesgDateRange)
        }
    )

    fun GDIInReachMessaging.DataTypeStatusExt.fromDataTypeStatusExt(): GixServiceModel.ResultStatus.DataTypeStatusExtension.Messaging = GixServiceModel.ResultStatus.DataTypeStatusExtension.Messaging(
        maxRequestCount = takeIf {
            it.hasMesgMaxRequestCount()
        }?.let {
            // For example, a stored value of -1 reads back as 4294967295u, which matches what
            // toDataTypeStatusExt wrote from UInt.MAX_VALUE.
            it.mesgMaxRequestCount.toUInt()
        },
        metadataMaxRequestCount = takeIf {
            it.hasMesgMetadataMaxRequestCount()
        }?.let {
            it.mesgMetadataMaxRequestCount.toUInt()
        }
    )

    fun GDIInReachMessaging.GenericItemExt.fromGenericItemExt(): GixServiceModel.ItemPayload.GenericItemExtension.Messaging = GixServiceModel.ItemPayload.GenericItemExtension.Messaging(
        message = takeIf {
            // When the message is absent, message is null while metadata can still be filled.
            it.hasMesg()
        }?.let {
            messagingAdapter.fromGdiMessage(it.mesg)
        },
        metadata = takeIf {
            it.hasMesgMetadata()
        }?.let {
            messagingAdapter.fromGdiMessageMetadata(it.mesgMetadata)
        },
    )

    fun GDIInReachMessaging.GenericItemReferenceExt.fromGenericItemReferenceExt(): GixServiceModel.ItemReference.ReferenceExtension.Messaging = GixServiceModel.ItemReference.ReferenceExtension.Messaging(
        requestDetail = takeIf {
            // Each field is checked on its own, so either one can be null in the returned model.
            it.hasRequestDetail()
        }?.let {
            messagingAdapter.fromGdiRequestDetail(it.requestDetail)
        },
        metadata = takeIf {
            it.hasMesgMetadata()
        }?.let {
            messagingAdapter.fromGdiMessageMetadata(it.mesgMetadata)
        },
    )

    //endregion

}
