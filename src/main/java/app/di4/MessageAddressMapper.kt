/*
 * Converts between the protobuf ResolvedAddressCode and the domain AddressModel in both
 * directions; toAddressModel and toProto only delegate to the build functions, and JvmName gives
 * Java callers the class MessageAddressMapper.
 */
@file:JvmName("MessageAddressMapper")

package app.di4

import com.garmin.explore.devicedefs.smart.MessageServiceModel.AddressModel
import com.garmin.proto.generated.GDIInReachMessaging.ResolvedAddressCode

fun toAddressModel(resolvedModel: ResolvedAddressCode) = buildAddressModel(resolvedModel)

fun toProto(addressModel: AddressModel) = buildProto(addressModel)

fun buildAddressModel(protoObject: ResolvedAddressCode): AddressModel {
    val addressCode = protoObject.addressCode
    val address = protoObject.addressesList
    return AddressModel(addressCode, address)
}

/**
 * A fresh builder gets the code and then every address from the model's list, appended in the
 * list's order.
 */
fun buildProto(domainObject: AddressModel): ResolvedAddressCode {
    return ResolvedAddressCode.newBuilder()
        .setAddressCode(domainObject.addressCode)
        .addAllAddresses(domainObject.addresses)
        .build()
}
