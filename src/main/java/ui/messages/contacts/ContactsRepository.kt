/*
 * Reads contacts from the Android contacts provider and turns them into ContactItemModel values or
 * labelled address lists for import. loadContacts does the main work: it scans data rows of five
 * mimetypes and merges them by contact ID. getContactByUri resolves a contact URI to an ID and
 * then hands off to loadContacts. getContactDetails builds a model from one data row, while
 * getPhoneNumbers and getEmailAddresses list every labelled number or email of one contact.
 * Addresses placed in a model go through AddressFormatter with a kind from getMimeTypeKind; phone
 * lists use kind 0 and email lists stay unformatted.
 */
package ui.messages.contacts

import android.content.ContentResolver
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import ui.messages.models.ContactItemModel
import ui.messages.models.withAddress

class ContactsRepository(
    private val addressFormatter: AddressFormatter,
    private val contentResolver: ContentResolver,
    private val resources: Resources
) {

    /**
     * One address a contact offers: value is the number or email (phone numbers already formatted)
     * and label is the localized type text or the custom label.
     */
    data class LabeledAddressImport(
        val label: String?,
        val value: String
    )

    /**
     * Given and family name pair; an empty string marks a missing part, and callers turn it into
     * null.
     */
    data class StructuredName(
        val given: String,
        val family: String
    )

    /**
     * Splits on the first space only: "Mary Ann Smith" gives "Mary" and "Ann Smith", and "Cher"
     * gives "Cher" and "". A leading space gives an empty given name (" Smith" gives "" and
     * "Smith"), and a trailing one gives an empty family name ("Ann " gives "Ann" and "").
     */
    fun splitName(displayName: String): StructuredName {

        /**
         * split(" ").size > 1 holds exactly when the name contains a space, so indexOf(' ') below
         * is never -1.
         */
        val (givenName, familyName) = if (displayName.split(" ").size > 1) {
            val familyName = displayName.substring(displayName.indexOf(' ') + 1)
            val givenName = displayName.substring(0, displayName.indexOf(' '))
            givenName to familyName
        } else {
            displayName to ""
        }
        return StructuredName(givenName, familyName)
    }

    /**
     * Reads the contact ID from the first row behind the URI and then loads the fully merged model
     * through loadContacts. Returns null when there is no cursor, the cursor is empty, the ID
     * column is absent, a read throws IllegalStateException, or loadContacts finds no matching
     * data rows.
     */
    fun getContactByUri(contactUri: Uri): ContactItemModel? {
        val contactId = contentResolver.query(
            contactUri,
            arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY),
            null,
            null,
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                try {
                    // PhoneLookup._ID and Contacts._ID both name the "_id" column, so this finds
                    // the _ID column requested above.
                    val i = cursor.getColumnIndex(ContactsContract.PhoneLookup._ID)
                    if (i != -1) cursor.getLong(i) else null
                } catch (_: IllegalStateException) {
                    null
                }
            } else null
        }

        // With a contact ID filter, loadContacts merges all rows into at most one model, so
        // firstOrNull takes that model or returns null.
        return contactId?.let { loadContacts(contactId).firstOrNull() }
    }

    /**
     * Builds a model from the first row behind a data-row URI only. The display name is split into
     * first and last name, and the NUMBER column is formatted with the kind taken from the row's
     * mimetype. Exactly one address is attached, even if the contact has more. Returns null when
     * there is no cursor or row, or when a read throws IllegalStateException.
     */
    fun getContactDetails(contactUri: Uri): ContactItemModel? {

        val cursor = contentResolver.query(
            contactUri,
            arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.Data.MIMETYPE
            ),
            null,
            null,
            null
        ) ?: return null

        // use closes the cursor on every path, including the early return@use null for an empty
        // result.
        return cursor.use { c ->

            if (!c.moveToFirst()) return@use null

            val idIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
            val nameIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            val addressIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val mimetypeIndex = c.getColumnIndex(ContactsContract.Data.MIMETYPE)

            try {
                val id = c.getLong(idIndex)
                val contactName = c.getString(nameIndex)
                val address = c.getString(addressIndex)
                val mimetype = c.getString(mimetypeIndex)

                // The same kind goes both to AddressFormatter and to withAddress together with the
                // formatted value.
                val addressKind = mimetype.getMimeTypeKind()
                val formattedAddress = addressFormatter.formatAddress(address, addressKind)
                val (givenName, familyName) = splitName(contactName)

                // Empty name parts become null, so a one-word display name leaves lastName null.
                ContactItemModel(
                    firstName = givenName.ifEmpty { null },
                    lastName = familyName.ifEmpty { null },
                    androidContactId = id
                ).withAddress(formattedAddress, addressKind)
            } catch (_: IllegalStateException) {
                null
            }
        }
    }


    // Address kind passed to AddressFormatter for the given mimetype
    private fun String.getMimeTypeKind(): Int {
        // Phone rows map to 0, the custom mimetype to 1, and email rows or any other mimetype to
        // 2. In loadContacts only phone, email and the custom mimetype reach this call, because
        // its query admits five mimetypes and handles name and organization rows earlier.
        return when (this) {
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> 0
            "vnd.android.cursor.item/vnd.com.delorme.geopro.account.profile" -> 1
            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> 2
            else -> 2
        }
    }

    /**
     * Lists every email row of one contact with a localized label. Addresses are returned as
     * stored, without AddressFormatter, and a null cursor gives an empty list.
     */
    fun getEmailAddresses(contactId: Long): List<LabeledAddressImport> {

        val uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI
        val projection = null // All
        // Phone.CONTACT_ID is the shared contact_id column, so this filter also works on email
        // rows; the ID is passed as a bound argument.
        val selection = "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?"
        val selectionArgs = arrayOf(contactId.toString())

        val results = mutableListOf<LabeledAddressImport>()
        try {
            val cursor = contentResolver.query(uri, projection, selection, selectionArgs, null)
                ?: return results

            cursor.use { c ->

                val typeIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)
                // Phone.NUMBER is the shared data1 column, which holds the address in email rows.
                val addressIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                val labelIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL)

                while (c.moveToNext()) {
                    try {
                        val type = c.getInt(typeIndex)
                        val address = c.getString(addressIndex)
                        val label = c.getString(labelIndex)

                        // getTypeLabel returns the custom label when the type is the custom type
                        // and a label is set; otherwise it returns the localized name of the type
                        // from resources. It returns a CharSequence, hence the cast.
                        val textLabel =
                            ContactsContract.CommonDataKinds.Email.getTypeLabel(
                                resources,
                                type,
                                label
                            ) as String
                        results.add(LabeledAddressImport(textLabel, address))

                    } catch (_: IllegalStateException) {
                        // skip this row
                    }
                }
            }
        } catch (_: SecurityException) {
            // no access to contacts: return what was read so far
        }

        return results
    }

    /**
     * Uses the same query and error handling as getEmailAddresses, but over phone rows. Each
     * number is formatted with kind 0, the kind getMimeTypeKind gives phone rows, before it is
     * stored.
     */
    fun getPhoneNumbers(contactId: Long): List<LabeledAddressImport> {

        val uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        val projection = null // All
        val selection = "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?"
        val selectionArgs = arrayOf(contactId.toString())

        val results = mutableListOf<LabeledAddressImport>()
        try {
            val cursor = contentResolver.query(uri, projection, selection, selectionArgs, null)
                ?: return results

            cursor.use { c ->

                val typeIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)
                val addressIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                val labelIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL)

                while (c.moveToNext()) {

                    try {
                        val type = c.getInt(typeIndex)
                        val address = c.getString(addressIndex)
                        val formattedAddress = addressFormatter.formatAddress(
                            address,
                            0
                        )

                        val label = c.getString(labelIndex)

                        val textLabel =
                            ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                                resources,
                                type,
                                label
                            ) as String

                        results.add(LabeledAddressImport(textLabel, formattedAddress))

                    } catch (_: IllegalStateException) {
                        // skip this row
                    }

                }
            }
        } catch (_: SecurityException) {
            // no access to contacts: return what was read so far
        }

        return results
    }

    companion object {

        /**
         * These are the columns loadContacts reads. Organization.COMPANY is the data1 column,
         * which is why loadContacts can look up Data.DATA1 for both company names and addresses.
         * GIVEN_NAME and FAMILY_NAME only carry values on structured-name rows.
         */
        private val PROJECTION = arrayOf(
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Data.CONTACT_ID, // all mimetypes
            ContactsContract.CommonDataKinds.Organization.COMPANY, // organization only
            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, // structured name only
            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, // structured name only
            ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
        )

        /**
         * These are bound in order to the five ? placeholders of the MIMETYPE IN clause in
         * loadContacts, so their count must match the placeholders; order within IN does not
         * matter.
         */
        private val MIMETYPES = arrayOf(
            "vnd.android.cursor.item/vnd.com.delorme.geopro.account.profile",
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
        )
    }

    /**
     * Reads given and family name from the current row and turns SQL NULL into an empty string, so
     * callers treat missing and empty alike. The cursor must be positioned on a structured-name
     * row.
     */
    private fun Cursor.readStructuredName(): StructuredName {
        val givenNameIndex =
            getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)
        val familyNameIndex =
            getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME)

        return StructuredName(
            given = if (isNull(givenNameIndex)) "" else getString(givenNameIndex),
            family = if (isNull(familyNameIndex)) "" else getString(familyNameIndex)
        )
    }

    /**
     * Builds one ContactItemModel per contact ID from rows of the five MIMETYPES, limited to
     * contactId when one is given. Name rows set first and last name, organization rows set a
     * non-empty company, and phone, email and custom rows add a formatted address. Models come
     * back in the order their first row was seen, because mutableMapOf keeps insertion order.
     */
    fun loadContacts(contactId: Long? = null): List<ContactItemModel> {

        val contactItems = mutableMapOf<Long, ContactItemModel>()

        val selection = when {
            // The contact ID is written into the SQL text rather than bound, since selectionArgs
            // holds exactly the five mimetypes.
            contactId == null -> {
                "${ContactsContract.Data.CONTACT_ID} IS NOT NULL AND MIMETYPE IN (?,?,?,?,?)"
            }

            else -> {
                "${ContactsContract.Data.CONTACT_ID} IS NOT NULL AND MIMETYPE IN (?,?,?,?,?) AND ${ContactsContract.Data.CONTACT_ID}=$contactId"
            }
        }

        // A null cursor yields an empty list.
        val cursor = contentResolver.query(
            /* uri = */ ContactsContract.Data.CONTENT_URI,
            /* projection = */ PROJECTION,
            /* selection = */ selection,
            /* selectionArgs = */ MIMETYPES,
            /* sortOrder = */ null
        ) ?: return contactItems.values.toList()

        cursor.use { c ->
            val contactIdIndex = c.getColumnIndex(ContactsContract.Data.CONTACT_ID)
            val data1Index = c.getColumnIndex(ContactsContract.Data.DATA1)
            val mimetypeIndex = c.getColumnIndex(ContactsContract.Data.MIMETYPE)

            while (c.moveToNext()) {
                try {

                    val currentContactId = c.getLong(contactIdIndex)

                    // The first time a contact appears it gets a bare model holding only its ID;
                    // later rows build on that model.
                    var contactItem = contactItems.getOrPut(currentContactId) {
                        ContactItemModel(androidContactId = currentContactId)
                    }

                    val mimetype = c.getString(mimetypeIndex)

                    // Each branch returns a new model from copy or withAddress, which is why the
                    // result is written back into the map afterwards.
                    contactItem = when (mimetype) {

                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> {

                            val structuredName =
                                c.readStructuredName()

                            val firstName = structuredName.given.ifEmpty { null }
                            val lastName = structuredName.family.ifEmpty { null }

                            // A later name row for the same contact overwrites an earlier one,
                            // including with nulls.
                            contactItem.copy(
                                firstName = firstName,
                                lastName = lastName
                            )

                        }

                        ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> {
                            // A null or empty company leaves the model unchanged, so an empty
                            // organization row cannot clear an earlier company.
                            val companyName =
                                c.getString(data1Index)?.ifEmpty { null }
                            if (companyName != null) {
                                contactItem.copy(
                                    organization = companyName
                                )
                            } else {
                                contactItem
                            }
                        }

                        else -> {

                            val address = c.getString(data1Index)

                            val addressKind = mimetype.getMimeTypeKind()
                            val formattedAddress = addressFormatter.formatAddress(
                                address,
                                addressKind
                            )

                            contactItem.withAddress(formattedAddress, addressKind)

                        }

                    }

                    contactItems[currentContactId] = contactItem

                } catch (_: IllegalStateException) {
                    // A read failure ends the whole scan instead of skipping the row: contacts
                    // merged so far are returned and the remaining rows are dropped.
                    break
                }
            }
        }

        return contactItems.values.toList()

    }
}
