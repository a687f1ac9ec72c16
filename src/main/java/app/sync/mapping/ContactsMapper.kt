/*
 * Converts contact sync changes, keyed by UUID, between the sync model and the web JSON model in
 * both directions. Each part is a contact method whose kind is written as a numeric partType, and
 * the two part functions are the only place those codes are set and read.
 */
package app.sync.mapping

import app.activity.model.ContactMethod
import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.IdWithParts
import com.garmin.explore.sync.json.WebContactPartJson
import com.garmin.explore.sync.json.WebContactsModelImpl
import app.kotlin.UnitType
import java.util.UUID

/**
 * Part type codes must match in both functions: 0 Name, 1 Email, 2 Phone, 4 InReach. Code 3 is
 * not mapped in either direction.
 */
class ContactsMapper {

    /**
     * Each id must be a UUID and each part list must hold ContactMethod values; a different id
     * type fails the cast with ClassCastException.
     */
    fun toWebModel(model: IdPartsList<*, *>): WebContactsModelImpl =
        model.changed.map {
            WebContactsModelImpl.Change(
                id = it.idValue as UUID,
                parts = (it.partList as List<ContactMethod>).map { toWebContactPart(it) }
            )
        }
        .let { WebContactsModelImpl(it) }

    /**
     * Parts that fromWebContactPart cannot map are dropped, leaving the change's id in place even
     * if no parts remain.
     */
    fun fromWebModel(json: WebContactsModelImpl): IdPartsList<UUID, ContactMethod> =
        json.changed.map { change ->
            IdWithParts(
                idValue = change.id,
                idType = UnitType.INSTANCE,
                partList = change.parts.mapNotNull { fromWebContactPart(it) }
            )
        }
            .let(::IdPartsList)

    /**
     * A null first or last name is sent as an empty string, so after a round trip through
     * fromWebContactPart it comes back empty, not null; organization is passed through as is.
     */
    fun toWebContactPart(syncModel: ContactMethod): WebContactPartJson =
        when (syncModel) {
            is ContactMethod.Email -> WebContactPartJson(
                partType = 1,
                derived = syncModel.derived,
                timeStamp = syncModel.timeStamp,
                email = syncModel.email
            )

            is ContactMethod.Name -> WebContactPartJson(
                partType = 0,
                derived = syncModel.derived,
                timeStamp = syncModel.timeStamp,
                firstName = syncModel.firstName ?: "",
                lastName = syncModel.lastName ?: "",
                organization = syncModel.organization
            )

            is ContactMethod.InReach -> WebContactPartJson(
                partType = 4,
                derived = syncModel.derived,
                timeStamp = syncModel.timeStamp,
                inReach = syncModel.inReachAddress
            )

            is ContactMethod.Phone -> WebContactPartJson(
                partType = 2,
                derived = syncModel.derived,
                timeStamp = syncModel.timeStamp,
                phone = syncModel.smsNumber
            )
        }

    /**
     * Any code outside 0, 1, 2 and 4 yields null rather than throwing, which fromWebModel relies
     * on to filter the part out.
     */
    fun fromWebContactPart(json: WebContactPartJson): ContactMethod? =
        when (json.partType) {
            // Name keeps all three fields as sent; unlike toWebContactPart, no defaulting is
            // applied here.
            0 -> ContactMethod.Name(
                firstName = json.firstName,
                lastName = json.lastName,
                organization = json.organization,
                derived = json.derived,
                timeStamp = json.timeStamp,
            )

            1 -> ContactMethod.Email(
                email = json.email,
                derived = json.derived,
                timeStamp = json.timeStamp,
            )

            2 -> ContactMethod.Phone(
                smsNumber = json.phone,
                derived = json.derived,
                timeStamp = json.timeStamp,
            )

            4 -> ContactMethod.InReach(
                inReachAddress = json.inReach,
                derived = json.derived,
                timeStamp = json.timeStamp,
            )

            else -> {
                null
            }
        }
}
