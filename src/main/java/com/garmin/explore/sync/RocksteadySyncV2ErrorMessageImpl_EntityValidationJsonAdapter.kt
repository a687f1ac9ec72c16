/*
 * Reads and writes one EntityValidation object from the keys UUID, UnitId, FailureReason and
 * FailureCode. Only FailureCode is required: a JSON null or a missing FailureCode throws. UUID,
 * UnitId and FailureReason may be absent or null, and each then stays null in the result. The UUID
 * and UnitId values are converted by whatever adapters the Moshi instance provides for those
 * types.
 */
package com.garmin.explore.sync

import app.device.UnitId
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.UUID

public class RocksteadySyncV2ErrorMessageImpl_EntityValidationJsonAdapter(moshi: Moshi) :
    JsonAdapter<RocksteadySyncV2ErrorMessageImpl.EntityValidation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("UUID", "UnitId", "FailureReason",
      "FailureCode")

  /**
   * Converting a UUID depends on an adapter for java.util.UUID being registered in the Moshi
   * instance passed in.
   */
  private val uuidAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(), "uuid")

  private val unitIdAdapter: JsonAdapter<UnitId> = moshi.adapter(UnitId::class.java, emptySet(),
      "unitId")

  private val failureReasonAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "failureReason")

  /**
   * The primitive Int adapter is used here, but fromJson still checks the returned value for null
   * before accepting it.
   */
  private val rawFailureCodeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "rawFailureCode")

  public override fun fromJson(reader: JsonReader):
      RocksteadySyncV2ErrorMessageImpl.EntityValidation {
    reader.beginObject()
    var uuid: UUID? = null
    var unitId: UnitId? = null
    var failureReason: String? = null
    var rawFailureCode: Int? = null
    while (reader.hasNext()) {
      // With the input {"FailureCode":3,"Other":1}, index 3 stores 3 and the unknown key goes
      // through the -1 branch. uuid, unitId and failureReason stay null.
      when (reader.selectName(options)) {
        0 -> uuid = uuidAdapter.fromJson(reader)
        1 -> unitId = unitIdAdapter.fromJson(reader)
        2 -> failureReason = failureReasonAdapter.fromJson(reader)
        3 -> {
          rawFailureCode = rawFailureCodeAdapter.fromJson(reader)
          // A literal null for FailureCode throws unexpectedNull("rawFailureCode", "FailureCode")
          // as soon as it is read.
          if (rawFailureCode == null) {
            throw Util.unexpectedNull("rawFailureCode", "FailureCode", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // uuid, unitId and failureReason are passed through as they are, so null stands for both a
    // missing key and an explicit JSON null.
    return RocksteadySyncV2ErrorMessageImpl.EntityValidation(
        uuid = uuid,
        unitId = unitId,
        failureReason = failureReason,
        rawFailureCode = rawFailureCode ?: throw Util.missingProperty("rawFailureCode",
            "FailureCode", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      `value`: RocksteadySyncV2ErrorMessageImpl.EntityValidation?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("UUID")
    uuidAdapter.toJson(writer, `value`.uuid)
    writer.name("UnitId")
    unitIdAdapter.toJson(writer, `value`.unitId)
    writer.name("FailureReason")
    failureReasonAdapter.toJson(writer, `value`.failureReason)
    writer.name("FailureCode")
    // FailureCode is always written last, in the same key order that options uses.
    rawFailureCodeAdapter.toJson(writer, `value`.rawFailureCode)
    writer.endObject()
  }

  /**
   * The capacity of 71 is 21 for "GeneratedJsonAdapter(", plus 49 for the nested class name, plus
   * 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(71) {
      append("GeneratedJsonAdapter(").append("RocksteadySyncV2ErrorMessageImpl.EntityValidation")
          .append(')')
    }
}
