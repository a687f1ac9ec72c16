/*
 * Converts a DeviceSoftwareUpdate to and from a JSON object with Moshi. The constructor asks the
 * Moshi instance once for one delegate adapter per value type, and fromJson and toJson reuse them
 * for every object. Reading fills local variables keyed by the position of each name in options
 * and builds the data class only after the object ends, so key order does not matter and unknown
 * keys are skipped. Writing emits the fourteen keys in one fixed order.
 */
package com.garmin.omt.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DeviceSoftwareUpdateJsonAdapter(moshi: Moshi) :
  JsonAdapter<DeviceSoftwareUpdate>() {
  /**
   * The position of each name here is the number selectName returns, so the branches in fromJson
   * depend on this order; inserting or reordering a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("partNumber",
      "productName", "version", "isPrimaryFirmware", "dataType", "description",
      "locale", "severity", "eulaUrl", "releaseState", "deliveryRestrictions",
      "releaseNotes", "deliverable", "installation")

  /**
   * Shared by all five required string fields in both fromJson and toJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "partNumber")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isPrimaryFirmware")

  /**
   * Same String type as stringAdapter but typed as nullable; it serves the five optional fields,
   * which accept an explicit JSON null and a missing key alike.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "deliveryRestriction")

  private val listOfReleaseNoteAdapter: JsonAdapter<List<ReleaseNote>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ReleaseNote::class.java),
      emptySet(), "releaseNotes")

  private val deliverableAdapter: JsonAdapter<Deliverable> =
      moshi.adapter(Deliverable::class.java, emptySet(), "deliverable")

  private val installationAdapter: JsonAdapter<Installation> =
      moshi.adapter(Installation::class.java, emptySet(), "installation")

  /**
   * The capacity 42 is the exact length of the result: 21 characters for the prefix, 20 for the
   * type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DeviceSoftwareUpdate").append(')') }

  override fun fromJson(reader: JsonReader): DeviceSoftwareUpdate {
    // Each value starts as null to mean not yet seen; a required field that is still null after
    // the loop was absent from the JSON.
    var partNumber: String? = null
    var productName: String? = null
    var version: String? = null
    var isPrimaryFirmware: Boolean? = null
    var dataType: String? = null
    var description: String? = null
    var locale: String? = null
    var severity: String? = null
    var eulaUrl: String? = null
    var releaseState: String? = null
    var deliveryRestrictions: List<String>? = null
    var releaseNotes: List<ReleaseNote>? = null
    var deliverable: Deliverable? = null
    var installation: Installation? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index into options, or -1 for a name not listed; a key that appears
      // twice keeps its last value.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a required field fails here at once, with the reader's
          // current path in the exception, rather than when the object is built.
          partNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partNumber",
              "partNumber", reader)
        }
        1 -> {
          productName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productName",
              "productName", reader)
        }
        2 -> {
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "version", reader)
        }
        3 -> {
          isPrimaryFirmware = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isPrimaryFirmware", "isPrimaryFirmware", reader)
        }
        4 -> {
          dataType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataType",
              "dataType", reader)
        }
        5 -> {
          // Optional fields end up null both from an explicit JSON null and from a missing key.
          description = nullableStringAdapter.fromJson(reader)
        }
        6 -> {
          locale = nullableStringAdapter.fromJson(reader)
        }
        7 -> {
          severity = nullableStringAdapter.fromJson(reader)
        }
        8 -> {
          eulaUrl = nullableStringAdapter.fromJson(reader)
        }
        9 -> {
          releaseState = nullableStringAdapter.fromJson(reader)
        }
        10 -> {
          deliveryRestrictions = listOfStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("deliveryRestriction", "deliveryRestrictions", reader)
        }
        11 -> {
          releaseNotes = listOfReleaseNoteAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("releaseNotes", "releaseNotes", reader)
        }
        12 -> {
          deliverable = deliverableAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("deliverable", "deliverable", reader)
        }
        13 -> {
          installation = installationAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("installation", "installation", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array, so extra fields of any shape are
          // ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields still null here never appeared in the object, so Util.missingProperty
    // reports them by name; for example, an object lacking version throws even if every other key
    // parsed.
    return DeviceSoftwareUpdate(
        partNumber = partNumber ?: throw Util.missingProperty("partNumber", "partNumber",
            reader),
        productName = productName ?: throw Util.missingProperty("productName", "productName",
            reader),
        version = version ?: throw Util.missingProperty("version", "version", reader),
        isPrimaryFirmware = isPrimaryFirmware ?: throw Util.missingProperty("isPrimaryFirmware",
            "isPrimaryFirmware", reader),
        dataType = dataType ?: throw Util.missingProperty("dataType", "dataType", reader),
        description = description,
        locale = locale,
        severity = severity,
        eulaUrl = eulaUrl,
        releaseState = releaseState,
        deliveryRestriction = deliveryRestrictions ?: throw
            Util.missingProperty("deliveryRestriction", "deliveryRestrictions", reader),
        releaseNotes = releaseNotes ?: throw Util.missingProperty("releaseNotes", "releaseNotes",
            reader),
        deliverable = deliverable ?: throw Util.missingProperty("deliverable", "deliverable",
            reader),
        installation = installation ?: throw Util.missingProperty("installation", "installation",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, updatesItem: DeviceSoftwareUpdate?) {
    // A null root value is rejected; callers that must handle null wrap this adapter with
    // nullSafe, as the message says.
    if (updatesItem == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
          " values.")
    }
    writer.beginObject()
    writer.name("partNumber")
    stringAdapter.toJson(writer, updatesItem.partNumber)
    writer.name("productName")
    stringAdapter.toJson(writer, updatesItem.productName)
    writer.name("version")
    stringAdapter.toJson(writer, updatesItem.version)
    writer.name("isPrimaryFirmware")
    booleanAdapter.toJson(writer, updatesItem.isPrimaryFirmware)
    writer.name("dataType")
    stringAdapter.toJson(writer, updatesItem.dataType)
    // Null values are written as JSON null; with Moshi's default writer settings the name is then
    // left out, so the output can hold fewer than fourteen keys.
    writer.name("description")
    nullableStringAdapter.toJson(writer, updatesItem.description)
    writer.name("locale")
    nullableStringAdapter.toJson(writer, updatesItem.locale)
    writer.name("severity")
    nullableStringAdapter.toJson(writer, updatesItem.severity)
    writer.name("eulaUrl")
    nullableStringAdapter.toJson(writer, updatesItem.eulaUrl)
    writer.name("releaseState")
    nullableStringAdapter.toJson(writer, updatesItem.releaseState)
    // The JSON key is deliveryRestrictions, matching the name read in fromJson, while the data
    // class property is deliveryRestriction.
    writer.name("deliveryRestrictions")
    listOfStringAdapter.toJson(writer, updatesItem.deliveryRestriction)
    writer.name("releaseNotes")
    listOfReleaseNoteAdapter.toJson(writer, updatesItem.releaseNotes)
    writer.name("deliverable")
    deliverableAdapter.toJson(writer, updatesItem.deliverable)
    writer.name("installation")
    installationAdapter.toJson(writer, updatesItem.installation)
    writer.endObject()
  }
}
