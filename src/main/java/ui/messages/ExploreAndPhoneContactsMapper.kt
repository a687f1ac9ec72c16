/*
 * Maps each InreachContactEntity to a ContactItemModel through fromContactRecord, keeping order,
 * so an empty input gives an empty list.
 */
package ui.messages

import com.garmin.explore.database.inreach.messages.tables.InreachContactEntity
import ui.messages.models.ContactItemModel
import ui.messages.models.fromContactRecord

internal object ExploreAndPhoneContactsMapper {
    operator fun invoke(contactList: List<InreachContactEntity>): List<ContactItemModel> =
        contactList.map { it.fromContactRecord() }
}
