/*
 * Converts contact-sync data in both directions between the app's model types and the generated
 * GDIInReachContactSync protobuf messages, one method per message kind. The to-proto methods copy
 * only non-null model values into a builder, and the to-model methods read a field only when its
 * has-method reports it set, mapping absent fields to null. Nested messages are built by composing
 * smaller converters: a generic item or reference is dispatched by its payload subtype to the
 * contact, preset-message, contact-reference or quick-text converter. Times go over the wire as
 * seconds since the Unix epoch, and unsigned model numbers are carried in signed proto ints. Sync
 * request info is converted by the injected ContactSyncServiceModelMapper rather than here.
 */
package com.garmin.explore.deviceinteraction.contact

import com.garmin.dataformat.Epoch
import com.garmin.explore.devicedefs.smart.ContactSyncModel
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.deviceinteraction.toJavaUuid
import com.garmin.explore.deviceinteraction.toProtoUuid
import com.garmin.proto.generated.GDIInReachContactSync
import app.model.Contact
import app.model.ContactPayload
import app.model.ContactReference
import app.model.DeviceReference
import app.model.QuickText
import time.EpochConverter
import java.util.concurrent.TimeUnit

/**
 * Holds no mutable state, so one instance can be shared; its only dependency converts sync request
 * info. The extension functions declared inside it are member extensions, callable only where an
 * instance of this class is in scope as a receiver, for example inside with(mapper) { ... }.
 */
class ContactSyncMapper(private val contactSyncServiceModelAdapter: ContactSyncServiceModelMapper) {
    /**
     * Builds a proto status from the model's status info, leaving the status and timestamp fields
     * unset when the model values are null.
     */
    fun GixServiceModel.ResultStatus.DataTypeStatusExtension.DataTypeStatusInfo.toProtoDataTypeStatus(): GDIInReachContactSync.DataTypeStatusExt {
        return GDIInReachContactSync.DataTypeStatusExt.newBuilder().apply {
            this@toProtoDataTypeStatus.status?.let {
                setStatus(toProtoStatus(it))
            }
            // The date becomes whole seconds since the Unix epoch through EpochConverter; the
            // chained ?.value also skips the timestamp if the conversion result carries no value.
            this@toProtoDataTypeStatus.date?.let { EpochConverter.fromDate(it, TimeUnit.SECONDS, Epoch.UNIX) }?.value?.let {
                setTimestamp(it)
            }
        }.build()
    }

    /**
     * The when is an expression and must be exhaustive, so adding a constant to the model enum
     * needs a matching branch here before this compiles.
     */
    fun toProtoStatus(status: ContactSyncModel.DataTypeStatusExtStatus): GDIInReachContactSync.DataTypeStatusExt.Status {
        return when (status) {
            ContactSyncModel.DataTypeStatusExtStatus.UNSUPPORTED_PROTOCOL_VERSION -> GDIInReachContactSync.DataTypeStatusExt.Status.UNSUPPORTED_PROTOCOL_VERSION
            ContactSyncModel.DataTypeStatusExtStatus.UNSUPPORTED_DATA_TYPE -> GDIInReachContactSync.DataTypeStatusExt.Status.UNSUPPORTED_DATA_TYPE
            ContactSyncModel.DataTypeStatusExtStatus.MISSING_INFO -> GDIInReachContactSync.DataTypeStatusExt.Status.MISSING_INFO
            ContactSyncModel.DataTypeStatusExtStatus.UP_TO_DATE -> GDIInReachContactSync.DataTypeStatusExt.Status.UP_TO_DATE
        }
    }

    /**
     * Mirror of toProtoStatus; each proto constant maps to the model constant with the same name,
     * and any new proto constant needs its own branch.
     */
    fun toModelStatus(status: GDIInReachContactSync.DataTypeStatusExt.Status): ContactSyncModel.DataTypeStatusExtStatus {
        return when (status) {
            GDIInReachContactSync.DataTypeStatusExt.Status.UNSUPPORTED_PROTOCOL_VERSION -> ContactSyncModel.DataTypeStatusExtStatus.UNSUPPORTED_PROTOCOL_VERSION
            GDIInReachContactSync.DataTypeStatusExt.Status.UNSUPPORTED_DATA_TYPE -> ContactSyncModel.DataTypeStatusExtStatus.UNSUPPORTED_DATA_TYPE
            GDIInReachContactSync.DataTypeStatusExt.Status.MISSING_INFO -> ContactSyncModel.DataTypeStatusExtStatus.MISSING_INFO
            GDIInReachContactSync.DataTypeStatusExt.Status.UP_TO_DATE -> ContactSyncModel.DataTypeStatusExtStatus.UP_TO_DATE
        }
    }

    /**
     * One-to-one mapping by name; keep it in step with toModelSpecialAddress so a round trip
     * returns the same constant.
     */
    fun toProtoSpecialAddress(specialAddress: ContactSyncModel.PresetMessage.SpecialAddress): GDIInReachContactSync.PresetMessage.SpecialAddress {
        return when (specialAddress) {
            ContactSyncModel.PresetMessage.SpecialAddress.MAPSHARE -> GDIInReachContactSync.PresetMessage.SpecialAddress.MAPSHARE
            ContactSyncModel.PresetMessage.SpecialAddress.FACEBOOK -> GDIInReachContactSync.PresetMessage.SpecialAddress.FACEBOOK
            ContactSyncModel.PresetMessage.SpecialAddress.TWITTER -> GDIInReachContactSync.PresetMessage.SpecialAddress.TWITTER
        }
    }

    fun toModelSpecialAddress(specialAddress: GDIInReachContactSync.PresetMessage.SpecialAddress): ContactSyncModel.PresetMessage.SpecialAddress {
        return when (specialAddress) {
            GDIInReachContactSync.PresetMessage.SpecialAddress.MAPSHARE -> ContactSyncModel.PresetMessage.SpecialAddress.MAPSHARE
            GDIInReachContactSync.PresetMessage.SpecialAddress.FACEBOOK -> ContactSyncModel.PresetMessage.SpecialAddress.FACEBOOK
            GDIInReachContactSync.PresetMessage.SpecialAddress.TWITTER -> ContactSyncModel.PresetMessage.SpecialAddress.TWITTER
        }
    }

    /**
     * Transaction ids are UInt in the model but signed in the proto, so toInt keeps the bits:
     * 3000000000u is sent as -1294967296 and toUInt on the way back restores 3000000000.
     */
    fun GixServiceModel.GixServiceExtensions.GixServiceExtension.DataTypeConfigInfo.toProtoDataTypeConfig(): GDIInReachContactSync.DataTypeConfigExt {
        return GDIInReachContactSync.DataTypeConfigExt.newBuilder().apply {
            this@toProtoDataTypeConfig.minTransactionId?.let {
                setMinTransactionId(it.toInt())
            }
            this@toProtoDataTypeConfig.maxTransactionId?.let {
                setMaxTransactionId(it.toInt())
            }
            // The request info is converted by the injected mapper; a null syncRequestInfo, or a
            // null result from that mapper, leaves the field unset.
            this@toProtoDataTypeConfig.syncRequestInfo?.let { contactSyncServiceModelAdapter.toProtoSyncRequestInfo(it) }?.let {
                setRequestInfo(it)
            }
        }.build()
    }

    /**
     * Code and text become null when not set in the message, while the address and special-address
     * lists are always present and may be empty.
     */
    fun toModelPresetMessage(presetMessage: GDIInReachContactSync.PresetMessage): ContactSyncModel.PresetMessage {
        return ContactSyncModel.PresetMessage(
            code = if (presetMessage.hasCode()) presetMessage.code.toUInt() else null,
            addresses = presetMessage.addressesList,
            specialAddresses = presetMessage.specialAddressesList.map { toModelSpecialAddress(it) },
            text = if (presetMessage.hasText()) presetMessage.text else null
        )
    }

    /**
     * Lists are appended unconditionally, so an empty model list yields no repeated entries, and a
     * null code or text leaves that field unset.
     */
    fun toProtoPresetMessage(presetMessage: ContactSyncModel.PresetMessage): GDIInReachContactSync.PresetMessage {
        return GDIInReachContactSync.PresetMessage.newBuilder().apply {
            presetMessage.code?.let {
                setCode(it.toInt())
            }
            addAllAddresses(presetMessage.addresses)
            addAllSpecialAddresses(presetMessage.specialAddresses.map { toProtoSpecialAddress(it) })
            presetMessage.text?.let {
                setText(it)
            }
        }.build()
    }

    /**
     * A null text produces an empty QuickText message rather than no message.
     */
    fun toProtoQuickText(quickText: QuickText): GDIInReachContactSync.QuickText {
        return GDIInReachContactSync.QuickText.newBuilder().apply {
            quickText.text?.let {
                setText(it)
            }
        }.build()
    }

    /**
     * Reads text only when set, so an empty message maps back to QuickText with null text.
     */
    fun toModelQuickText(quickText: GDIInReachContactSync.QuickText): QuickText {
        return QuickText(
            text = if (quickText.hasText()) quickText.text else null
        )
    }

    /**
     * Every field is optional on the wire: each model value that is null is simply not written,
     * and each edit time is written as Unix seconds next to the value it dates.
     */
    fun toProtoContact(contact: Contact): GDIInReachContactSync.Contact {
        return GDIInReachContactSync.Contact.newBuilder().apply {
            contact.uuid?.let {
                setUuid(it.toProtoUuid())
            }
            contact.readOnly?.let {
                setReadOnly(it)
            }
            // Same date-to-seconds conversion as in toProtoDataTypeStatus; the four edit times are
            // converted independently.
            contact.nameEditTime?.let { EpochConverter.fromDate(it, TimeUnit.SECONDS, Epoch.UNIX) }?.value?.let {
                setNameEditTime(it)
            }
            contact.firstName?.let {
                setFirstName(it)
            }
            contact.lastName?.let {
                setLastName(it)
            }
            contact.organization?.let {
                setOrganization(it)
            }
            contact.emailEditTime?.let { EpochConverter.fromDate(it, TimeUnit.SECONDS, Epoch.UNIX) }?.value?.let {
                setEmailEditTime(it)
            }
            contact.email?.let {
                setEmail(it)
            }
            contact.mobileEditTime?.let { EpochConverter.fromDate(it, TimeUnit.SECONDS, Epoch.UNIX) }?.value?.let {
                setMobileEditTime(it)
            }
            contact.mobile?.let {
                setMobile(it)
            }
            contact.inreachEditTime?.let { EpochConverter.fromDate(it, TimeUnit.SECONDS, Epoch.UNIX) }?.value?.let {
                setInreachEditTime(it)
            }
            contact.inreach?.let {
                setInreach(it)
            }
        }.build()
    }

    /**
     * Edit times are read as signed ints and reinterpreted with toUInt before conversion, so a
     * stored -1 is read as 4294967295 seconds. The missing-UUID case throws NullPointerException
     * from the !!, which propagates out through toModelItem and toModelGenericItem.
     */
    fun toModelContact(contact: GDIInReachContactSync.Contact): Contact {
        return Contact(
            // A contact without a UUID is rejected
            uuid = (if (contact.hasUuid()) contact.uuid.toJavaUuid() else null)!!,
            readOnly = if (contact.hasReadOnly()) contact.readOnly else null,
            nameEditTime = if (contact.hasNameEditTime()) EpochConverter.toDate(contact.nameEditTime.toUInt(), TimeUnit.SECONDS, Epoch.UNIX) else null,
            firstName = if (contact.hasFirstName()) contact.firstName else null,
            lastName = if (contact.hasLastName()) contact.lastName else null,
            organization = if (contact.hasOrganization()) contact.organization else null,
            emailEditTime = if (contact.hasEmailEditTime()) EpochConverter.toDate(contact.emailEditTime.toUInt(), TimeUnit.SECONDS, Epoch.UNIX) else null,
            email = if (contact.hasEmail()) contact.email else null,
            mobileEditTime = if (contact.hasMobileEditTime()) EpochConverter.toDate(contact.mobileEditTime.toUInt(), TimeUnit.SECONDS, Epoch.UNIX) else null,
            mobile = if (contact.hasMobile()) contact.mobile else null,
            inreachEditTime = if (contact.hasInreachEditTime()) EpochConverter.toDate(contact.inreachEditTime.toUInt(), TimeUnit.SECONDS, Epoch.UNIX) else null,
            inreach = if (contact.hasInreach()) contact.inreach else null,
        )
    }

    /**
     * Unlike the other fields, deleted and readOnly are written every time, so the receiver always
     * sees explicit values for them.
     */
    fun toProtoContactReference(contactReference: ContactReference): GDIInReachContactSync.GenericItemReferenceExt.ContactReference {
        return GDIInReachContactSync.GenericItemReferenceExt.ContactReference.newBuilder().apply {
            contactReference.uuid?.let {
                setUuid(it.toProtoUuid())
            }
            setDeleted(contactReference.deleted)
            setReadOnly(contactReference.readOnly)
            contactReference.nameEditTime?.let { EpochConverter.fromDate(it, TimeUnit.SECONDS, Epoch.UNIX) }?.value?.let {
                setNameEditTime(it)
            }
            contactReference.emailEditTime?.let { EpochConverter.fromDate(it, TimeUnit.SECONDS, Epoch.UNIX) }?.value?.let {
                setEmailEditTime(it)
            }
            contactReference.mobileEditTime?.let { EpochConverter.fromDate(it, TimeUnit.SECONDS, Epoch.UNIX) }?.value?.let {
                setMobileEditTime(it)
            }
            contactReference.inreachEditTime?.let { EpochConverter.fromDate(it, TimeUnit.SECONDS, Epoch.UNIX) }?.value?.let {
                setInreachEditTime(it)
            }
        }.build()
    }

    /**
     * deleted and readOnly are read without a has check, so when absent they take the proto
     * field's default. Edit times follow the same signed-to-unsigned rule as toModelContact, and a
     * missing UUID throws NullPointerException.
     */
    fun toModelContactReference(contactReference: GDIInReachContactSync.GenericItemReferenceExt.ContactReference): ContactReference {
        return ContactReference(
            // A reference without a UUID is rejected
            uuid = (if (contactReference.hasUuid()) contactReference.uuid.toJavaUuid() else null)!!,
            deleted = contactReference.deleted,
            readOnly = contactReference.readOnly,
            nameEditTime = if (contactReference.hasNameEditTime()) EpochConverter.toDate(contactReference.nameEditTime.toUInt(), TimeUnit.SECONDS, Epoch.UNIX) else null,
            emailEditTime = if (contactReference.hasEmailEditTime()) EpochConverter.toDate(contactReference.emailEditTime.toUInt(), TimeUnit.SECONDS, Epoch.UNIX) else null,
            mobileEditTime = if (contactReference.hasMobileEditTime()) EpochConverter.toDate(contactReference.mobileEditTime.toUInt(), TimeUnit.SECONDS, Epoch.UNIX) else null,
            inreachEditTime = if (contactReference.hasInreachEditTime()) EpochConverter.toDate(contactReference.inreachEditTime.toUInt(), TimeUnit.SECONDS, Epoch.UNIX) else null,
        )
    }

    /**
     * Returns null when the item has no reference, so callers get no extension rather than an
     * empty one.
     */
    fun GixServiceModel.ItemReference.ReferenceExtension.ReferenceItem.toProtoReferenceItem(): GDIInReachContactSync.GenericItemReferenceExt? {
        return reference?.let {
            toProtoReferenceExt(it)
        }
    }

    /**
     * Checks the reference against each subtype in turn and sets at most the one matching field. A
     * ContactReference or QuickTextReference whose inner value is null, or any other subtype,
     * yields an empty message.
     */
    fun toProtoReferenceExt(reference: DeviceReference): GDIInReachContactSync.GenericItemReferenceExt {
        return GDIInReachContactSync.GenericItemReferenceExt.newBuilder().apply {
            if (reference is DeviceReference.ContactReference) {
                reference.contactReference?.let {
                    setContactRef(toProtoContactReference(it))
                }
            }
            if (reference is DeviceReference.PresetReference) {
                // The unsigned preset code is carried as a signed int with the same bit
                // reinterpretation as the transaction ids.
                setPresetCode(reference.presetCode.toInt())
            }
            if (reference is DeviceReference.QuickTextReference) {
                reference.quickText?.let {
                    setQuickText(toProtoQuickText(it))
                }
            }
        }.build()
    }

    /**
     * Returns null when none of the three fields is set, letting callers drop unknown or empty
     * references.
     */
    fun convertReferenceExt(referenceExt: GDIInReachContactSync.GenericItemReferenceExt): DeviceReference? {
        // Checks run in this order, so if several fields were set the contact reference wins over
        // the preset code, which wins over the quick text.
        return when {
            referenceExt.hasContactRef() -> DeviceReference.ContactReference(toModelContactReference(referenceExt.contactRef))
            referenceExt.hasPresetCode() -> DeviceReference.PresetReference(referenceExt.presetCode.toUInt())
            referenceExt.hasQuickText() -> DeviceReference.QuickTextReference(toModelQuickText(referenceExt.quickText))
            else -> null
        }
    }

    /**
     * Delegates to toProtoItem with the item's payload; the payload is not null-checked here.
     */
    fun GixServiceModel.ItemPayload.GenericItemExtension.GenericItem.toProtoGenericItem(): GDIInReachContactSync.GenericItemExt {
        return toProtoItem(payload)
    }

    /**
     * Only the contact and preset-message payloads are written; any other ContactPayload subtype,
     * or one whose inner value is null, produces an empty GenericItemExt.
     */
    fun toProtoItem(payload: ContactPayload): GDIInReachContactSync.GenericItemExt {
        return GDIInReachContactSync.GenericItemExt.newBuilder().apply {
            if (payload is ContactPayload.ContactEntry) {
                payload.contact?.let {
                    setContact(toProtoContact(it))
                }
            }
            if (payload is ContactPayload.PresetMessageEntry) {
                payload.presetMessage?.let {
                    setPresetMessage(toProtoPresetMessage(it))
                }
            }
        }.build()
    }

    /**
     * A contact is preferred over a preset message if both are set; with neither set the result is
     * null.
     */
    fun toModelItem(item: GDIInReachContactSync.GenericItemExt): ContactPayload? {
        return when {
            item.hasContact() -> ContactPayload.ContactEntry(toModelContact(item.contact))
            item.hasPresetMessage() -> ContactPayload.PresetMessageEntry(toModelPresetMessage(item.presetMessage))
            else -> null
        }
    }

    /**
     * Each field is converted only when set, so an empty proto config maps to a DataTypeConfigInfo
     * whose three fields are all null.
     */
    fun GDIInReachContactSync.DataTypeConfigExt.toModelDataTypeConfig(): GixServiceModel.GixServiceExtensions.GixServiceExtension.DataTypeConfigInfo {
        return GixServiceModel.GixServiceExtensions.GixServiceExtension.DataTypeConfigInfo(
            syncRequestInfo = if (hasRequestInfo()) {
                contactSyncServiceModelAdapter.toModelSyncRequestInfo(requestInfo)
            } else null,
            minTransactionId = if (hasMinTransactionId()) minTransactionId.toUInt() else null,
            maxTransactionId = if (hasMaxTransactionId()) maxTransactionId.toUInt() else null
        )
    }

    /**
     * An absent timestamp gives a null date; a present one is read as unsigned Unix seconds, so
     * negative ints become large values.
     */
    fun GDIInReachContactSync.DataTypeStatusExt.toModelDataTypeStatus(): GixServiceModel.ResultStatus.DataTypeStatusExtension.DataTypeStatusInfo {
        return GixServiceModel.ResultStatus.DataTypeStatusExtension.DataTypeStatusInfo(
            status = if (hasStatus()) {
                toModelStatus(status)
            } else null,
            date = if (hasTimestamp()) EpochConverter.toDate(timestamp.toUInt(), TimeUnit.SECONDS, Epoch.UNIX) else null
        )
    }

    /**
     * Wraps the converted reference in a ReferenceItem, or returns null when convertReferenceExt
     * found no recognised field.
     */
    fun GDIInReachContactSync.GenericItemReferenceExt.toModelReferenceItem(): GixServiceModel.ItemReference.ReferenceExtension.ReferenceItem? {
        return convertReferenceExt(this)?.let { GixServiceModel.ItemReference.ReferenceExtension.ReferenceItem(it) }
    }

    /**
     * Wraps the converted payload in a GenericItem, or returns null when the message holds neither
     * a contact nor a preset message.
     */
    fun GDIInReachContactSync.GenericItemExt.toModelGenericItem(): GixServiceModel.ItemPayload.GenericItemExtension.GenericItem? {
        return toModelItem(this)?.let { GixServiceModel.ItemPayload.GenericItemExtension.GenericItem(it) }
    }

}
