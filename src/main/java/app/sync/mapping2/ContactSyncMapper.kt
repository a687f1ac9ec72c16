/*
 * Converts contact sync bundles between protobuf and lists of ContactMethod values keyed by
 * contact UUID. parseContactBundle walks each changed contact and its parts, handing each part's
 * payload to parseContactPart, which picks the ContactMethod kind from whichever payload field is
 * set. toContactBundleProto goes the other way: it builds one base model per contact and one
 * PartBaseModel per method through toPartBaseProto. The class holds no state.
 */
package app.sync.mapping2

import app.activity.model.ContactMethod
import app.kotlin.UnitType
import com.garmin.explore.network.protobuf.ProtobufMissingRequiredOptional
import com.garmin.explore.network.protobuf.SyncV2.ContactEmailModel
import com.garmin.explore.network.protobuf.SyncV2.ContactInReachAddressModel
import com.garmin.explore.network.protobuf.SyncV2.ContactNameModel
import com.garmin.explore.network.protobuf.SyncV2.ContactPartBase
import com.garmin.explore.network.protobuf.SyncV2.ContactSMSModel
import com.garmin.explore.network.protobuf.SyncV2.PartBaseModel
import com.garmin.explore.network.protobuf.SyncV2.V2SyncBaseModel_ContactPartBase
import com.garmin.explore.network.protobuf.SyncV2.V2SyncBundle_ContactPartBase
import com.garmin.explore.network.protobuf.addAllV2SyncBaseModelContactPartBaseItems
import com.garmin.explore.network.protobuf.addAllV2SyncBundleContactPartBaseItems
import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.IdWithParts
import melvotix.toDate
import melvotix.toTimestamp
import melvotix.uuidToString
import java.util.Date
import java.util.UUID

/**
 * Parses server contact sync models into domain models. Contacts use the V2 sync protocol.
 *
 * Also creates protobuf contact sync models for outgoing contacts to upload.
 */
class ContactSyncMapper {

    fun parseContactBundle(contactProto: V2SyncBundle_ContactPartBase): IdPartsList<UUID, ContactMethod> {
        return IdPartsList(contactProto.changedList.map { baseContact ->
            if (!baseContact.hasUUID()) { throw ProtobufMissingRequiredOptional("UUID", baseContact) }
            // Every changed contact needs a UUID. A missing or malformed one throws and fails the
            // whole bundle.
            val contactId = UUID.fromString(baseContact.uuid)
            // Every contact gets the same UnitType.INSTANCE, since no type is read from the proto.
            val unitType = UnitType.INSTANCE
            val parts = baseContact.partsList.mapNotNull { partBaseModel ->
                if (!partBaseModel.hasTimeStamp()) {
                    throw ProtobufMissingRequiredOptional("TimeStamp", partBaseModel)
                }
                // A part missing its timestamp or payload throws. A payload with no recognised
                // field instead yields null from parseContactPart and is dropped by mapNotNull.
                if (!partBaseModel.hasContactPartBase()) {
                    throw ProtobufMissingRequiredOptional("ContactPartBase", partBaseModel)
                }

                val contactPart = partBaseModel.contactPartBase
                // An unset derived flag reads as false.
                val derived = partBaseModel.hasDerived() && partBaseModel.derived
                val timestamp = partBaseModel.timeStamp.toDate()
                parseContactPart(contactPart, derived, timestamp)
            }
            IdWithParts(contactId, unitType, parts)
        })
    }

    fun parseContactPart(contactPart: ContactPartBase, derived: Boolean, timestamp: Date): ContactMethod? {
        // Payload fields are checked in the order name, email, SMS, inReach, and the first one set
        // wins. The part type number is never read here, so the kind comes only from the payload.
        return when {
            contactPart.hasName() -> {
                val name = contactPart.name
                ContactMethod.Name(name.firstName, name.lastName, name.organization, derived, timestamp)
            }
            contactPart.hasEmail() -> ContactMethod.Email(contactPart.email.email, derived, timestamp)
            contactPart.hasSms() -> ContactMethod.Phone(contactPart.sms.number, derived, timestamp)
            contactPart.hasInReachAddress() -> ContactMethod.InReach(contactPart.inReachAddress.address, derived, timestamp)
            else -> null
        }
    }

    fun toContactBundleProto(model: IdPartsList<UUID, ContactMethod>): V2SyncBundle_ContactPartBase {
        val bundleBuilder = V2SyncBundle_ContactPartBase.newBuilder()
        // Each contact becomes one base model with its UUID and one part per method, keeping the
        // order of model.changed and of each partList.
        bundleBuilder.addAllV2SyncBundleContactPartBaseItems(model.changed.mapNotNull { syncContact ->
            val contactId = syncContact.idValue
            val parts = syncContact.partList
            V2SyncBaseModel_ContactPartBase.newBuilder().apply {
                uuid = uuidToString(contactId)
                addAllV2SyncBaseModelContactPartBaseItems(parts.map { part -> toPartBaseProto(part) })
            }.build()
        })
        return bundleBuilder.build()
    }

    /** Convert single contact method (name, email, phone) to proto value type. */
    fun toPartBaseProto(contact: ContactMethod): PartBaseModel {
        return PartBaseModel.newBuilder().apply {
            // Derived and timestamp are written on every part, and parseContactBundle requires the
            // timestamp when reading.
            derived = contact.derived
            timeStamp = toTimestamp(contact.timeStamp)
            // Contact part type codes of the sync protocol
            partType = when (contact) {
                is ContactMethod.Name -> 0
                is ContactMethod.Email -> 1
                is ContactMethod.Phone -> 2
                is ContactMethod.InReach -> 4
            }
            // The payload case set here is what parseContactPart uses to choose the ContactMethod
            // kind when reading the part back.
            contactPartBase = ContactPartBase.newBuilder().apply {
                when (contact) {
                    is ContactMethod.Name -> name = ContactNameModel.newBuilder().apply {
                        // Null names are written as empty strings, so after a round trip they come
                        // back as empty strings rather than null.
                        firstName = contact.firstName.orEmpty()
                        lastName = contact.lastName.orEmpty()
                        // Protobuf builder setters reject null, so organization is set only when
                        // present and otherwise left unset.
                        if (contact.organization != null) organization = contact.organization
                    }.build()
                    is ContactMethod.Email -> email = ContactEmailModel.newBuilder().apply {
                        // A null address leaves the field unset but still selects the email case,
                        // so parseContactPart maps the part back to Email. The SMS and inReach
                        // branches below behave the same way.
                        if (contact.email != null) this.email = contact.email
                    }.build()
                    is ContactMethod.Phone -> sms = ContactSMSModel.newBuilder().apply {
                        if (contact.smsNumber != null) number = contact.smsNumber
                    }.build()
                    is ContactMethod.InReach -> inReachAddress = ContactInReachAddressModel.newBuilder().apply {
                        if (contact.inReachAddress != null) address = contact.inReachAddress
                    }.build()
                }
            }.build()
        }.build()
    }
}
