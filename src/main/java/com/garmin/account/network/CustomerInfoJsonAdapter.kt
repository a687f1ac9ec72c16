/*
 * Converts CustomerInfo to and from JSON objects with Moshi. Construction asks the Moshi instance
 * for one delegate adapter per value type, and fromJson and toJson route each property through
 * them. Reading collects properties into local nullable variables in any key order. It builds the
 * object only after the closing brace is consumed, and rejects missing or null required values.
 * Writing emits all twenty keys in one fixed order.
 */
package com.garmin.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date
import java.util.Locale

internal class CustomerInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CustomerInfo>() {
  /**
   * Each name's position here is the index selectName returns, so branch 0 is active and branch 19
   * is version. Inserting or reordering a name means renumbering the when branches in fromJson to
   * match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("active", "createdDate",
      "customerLocation", "displayName", "firstName", "foreignIdentifiers", "fullName", "id",
      "lastName", "lastUpdateDateTime", "locale", "middleName", "namePrefix", "nameSuffix",
      "primaryAddress", "primaryEmailAddress", "primaryPhoneNumber", "type", "username", "version")

  /**
   * The adapter is declared non-null, yet every read of a required property still guards its
   * result with an elvis throw, so a null never reaches the constructor.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "active")

  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "createdDate")

  private val customerLocationAdapter: JsonAdapter<CustomerLocation?> =
      moshi.adapter(CustomerLocation::class.java, emptySet(), "customerLocation")

  /**
   * One String? adapter serves all nine text properties, and dateAdapter likewise serves both
   * createdDate and lastUpdateDateTime. The name passed at lookup is just the first property that
   * uses it.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "displayName")

  /**
   * A List type cannot be requested by class alone, so Types.newParameterizedType builds
   * List<CustomerForeignIdentifier> for the lookup. Each element is then read and written by
   * CustomerForeignIdentifier's own adapter.
   */
  private val listOfForeignIdentifiersAdapter:
      JsonAdapter<List<CustomerForeignIdentifier>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CustomerForeignIdentifier::class.java),
      emptySet(), "foreignIdentifiers")

  private val uuidAdapter: JsonAdapter<java.util.UUID> = moshi.adapter(java.util.UUID::class.java,
      emptySet(), "id")

  private val localeAdapter: JsonAdapter<Locale?> = moshi.adapter(Locale::class.java, emptySet(),
      "locale")

  private val customerAddressAdapter: JsonAdapter<CustomerAddress?> =
      moshi.adapter(CustomerAddress::class.java, emptySet(), "primaryAddress")

  private val customerEmailAddressAdapter: JsonAdapter<CustomerEmailAddress> =
      moshi.adapter(CustomerEmailAddress::class.java, emptySet(), "primaryEmailAddress")

  private val customerPhoneNumberAdapter: JsonAdapter<CustomerPhoneNumber?> =
      moshi.adapter(CustomerPhoneNumber::class.java, emptySet(), "primaryPhoneNumber")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "version")

  /**
   * Properties may arrive in any order, and each recognised key overwrites its local, so a
   * duplicated key keeps its last value. For a nullable property, an absent key and an explicit
   * null both end up as null. A required property fails in one of two ways. An explicit null
   * throws unexpectedNull inside the loop, while an absent key throws missingProperty only after
   * the object is closed. For example, an object with active, id and primaryEmailAddress but no
   * version reads through to endObject and then fails on version.
   */
  override fun fromJson(reader: JsonReader): CustomerInfo {
    var active: Boolean? = null
    var createdDate: Date? = null
    var customerLocation: CustomerLocation? = null
    var displayName: String? = null
    var firstName: String? = null
    var foreignIdentifiers: List<CustomerForeignIdentifier>? = null
    var fullName: String? = null
    var id: java.util.UUID? = null
    var lastName: String? = null
    var lastUpdateDateTime: Date? = null
    var locale: Locale? = null
    var middleName: String? = null
    var namePrefix: String? = null
    var nameSuffix: String? = null
    var primaryAddress: CustomerAddress? = null
    var primaryEmailAddress: CustomerEmailAddress? = null
    var primaryPhoneNumber: CustomerPhoneNumber? = null
    var type: String? = null
    var username: String? = null
    var version: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For a known key, selectName consumes the name and returns its option index. For any other
      // key it returns -1 and leaves the name unread.
      when (reader.selectName(options)) {
        0 -> active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active",
            "active", reader)
        1 -> createdDate = dateAdapter.fromJson(reader)
        2 -> customerLocation = customerLocationAdapter.fromJson(reader)
        3 -> displayName = stringAdapter.fromJson(reader)
        4 -> firstName = stringAdapter.fromJson(reader)
        5 -> foreignIdentifiers = listOfForeignIdentifiersAdapter.fromJson(reader)
        6 -> fullName = stringAdapter.fromJson(reader)
        7 -> id = uuidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        8 -> lastName = stringAdapter.fromJson(reader)
        9 -> lastUpdateDateTime = dateAdapter.fromJson(reader)
        10 -> locale = localeAdapter.fromJson(reader)
        11 -> middleName = stringAdapter.fromJson(reader)
        12 -> namePrefix = stringAdapter.fromJson(reader)
        13 -> nameSuffix = stringAdapter.fromJson(reader)
        14 -> primaryAddress = customerAddressAdapter.fromJson(reader)
        15 -> primaryEmailAddress = customerEmailAddressAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("primaryEmailAddress", "primaryEmailAddress", reader)
        16 -> primaryPhoneNumber = customerPhoneNumberAdapter.fromJson(reader)
        17 -> type = stringAdapter.fromJson(reader)
        18 -> username = stringAdapter.fromJson(reader)
        19 -> version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
            reader)
        -1 -> {
          // An unknown key is still unconsumed here, so both its name and its value must be
          // skipped to keep the reader aligned on the next key. The object is then accepted
          // without that key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CustomerInfo(
        active = active ?: throw Util.missingProperty("active", "active", reader),
        createdDate = createdDate,
        customerLocation = customerLocation,
        displayName = displayName,
        firstName = firstName,
        foreignIdentifiers = foreignIdentifiers,
        fullName = fullName,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        lastName = lastName,
        lastUpdateDateTime = lastUpdateDateTime,
        locale = locale,
        middleName = middleName,
        namePrefix = namePrefix,
        nameSuffix = nameSuffix,
        primaryAddress = primaryAddress,
        primaryEmailAddress = primaryEmailAddress ?: throw
            Util.missingProperty("primaryEmailAddress", "primaryEmailAddress", reader),
        primaryPhoneNumber = primaryPhoneNumber,
        type = type,
        username = username,
        version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  /**
   * Rejects null instead of writing it, so a slot that may hold a null CustomerInfo needs this
   * adapter wrapped with nullSafe(). Keys go out in the same order as the options list. Nullable
   * properties are handed to their delegate even when null, so whether such a key appears depends
   * on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: CustomerInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("active")
    booleanAdapter.toJson(writer, value.active)
    writer.name("createdDate")
    dateAdapter.toJson(writer, value.createdDate)
    writer.name("customerLocation")
    customerLocationAdapter.toJson(writer, value.customerLocation)
    writer.name("displayName")
    stringAdapter.toJson(writer, value.displayName)
    writer.name("firstName")
    stringAdapter.toJson(writer, value.firstName)
    writer.name("foreignIdentifiers")
    listOfForeignIdentifiersAdapter.toJson(writer, value.foreignIdentifiers)
    writer.name("fullName")
    stringAdapter.toJson(writer, value.fullName)
    writer.name("id")
    uuidAdapter.toJson(writer, value.id)
    writer.name("lastName")
    stringAdapter.toJson(writer, value.lastName)
    writer.name("lastUpdateDateTime")
    dateAdapter.toJson(writer, value.lastUpdateDateTime)
    writer.name("locale")
    localeAdapter.toJson(writer, value.locale)
    writer.name("middleName")
    stringAdapter.toJson(writer, value.middleName)
    writer.name("namePrefix")
    stringAdapter.toJson(writer, value.namePrefix)
    writer.name("nameSuffix")
    stringAdapter.toJson(writer, value.nameSuffix)
    writer.name("primaryAddress")
    customerAddressAdapter.toJson(writer, value.primaryAddress)
    writer.name("primaryEmailAddress")
    customerEmailAddressAdapter.toJson(writer, value.primaryEmailAddress)
    writer.name("primaryPhoneNumber")
    customerPhoneNumberAdapter.toJson(writer, value.primaryPhoneNumber)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("username")
    stringAdapter.toJson(writer, value.username)
    writer.name("version")
    intAdapter.toJson(writer, value.version)
    writer.endObject()
  }

  /**
   * The capacity 34 is the exact length of the result: 21 characters for the prefix with its
   * opening parenthesis, 12 for CustomerInfo and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CustomerInfo").append(')') }
}
