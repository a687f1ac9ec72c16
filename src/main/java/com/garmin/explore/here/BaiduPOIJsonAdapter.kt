/*
 * Converts a place record between JSON and BaiduPOI. fromJson reads the object's keys once and
 * maps each to an index in options. It decodes each value with the matching adapter into a local,
 * skips unknown keys, and requires only "name" before building the record. toJson writes all nine
 * keys in declaration order. Six optional string fields share one nullable string adapter, while
 * location and detail_info use the adapters Moshi resolves for BaiduLocation and DetailInfo.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BaiduPOIJsonAdapter(moshi: Moshi) : JsonAdapter<BaiduPOI>() {
  /**
   * The position of each name is its branch number in fromJson, from 0 for "name" to 8 for
   * "detail_info".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "location", "address", "telephone",
      "province", "city", "area", "uid", "detail_info")

  /**
   * Used only for "name"; every other string field goes through stringOrNullAdapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val locationAdapter: JsonAdapter<BaiduLocation?> =
      moshi.adapter<BaiduLocation?>(BaiduLocation::class.java, emptySet(), "location")

  /**
   * Serves address, telephone, province, city, area and uid, so a JSON null for any of them is
   * kept as null.
   */
  private val stringOrNullAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "address")

  private val detailInfoAdapter: JsonAdapter<DetailInfo?> =
      moshi.adapter<DetailInfo?>(DetailInfo::class.java, emptySet(), "detail_info")

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("BaiduPOI").append(')')
    }

  /**
   * The JSON key "detail_info" matches the property name exactly, so no renaming happens in either
   * direction.
   */
  public override fun toJson(writer: JsonWriter, value: BaiduPOI?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    this.stringAdapter.toJson(writer, value.name)
    writer.name("location")
    this.locationAdapter.toJson(writer, value.location)
    writer.name("address")
    this.stringOrNullAdapter.toJson(writer, value.address)
    writer.name("telephone")
    this.stringOrNullAdapter.toJson(writer, value.telephone)
    writer.name("province")
    this.stringOrNullAdapter.toJson(writer, value.province)
    writer.name("city")
    this.stringOrNullAdapter.toJson(writer, value.city)
    writer.name("area")
    this.stringOrNullAdapter.toJson(writer, value.area)
    writer.name("uid")
    this.stringOrNullAdapter.toJson(writer, value.uid)
    writer.name("detail_info")
    this.detailInfoAdapter.toJson(writer, value.detail_info)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): BaiduPOI {
    reader.beginObject()
    var name: String? = null
    var location: BaiduLocation? = null
    var address: String? = null
    var telephone: String? = null
    var province: String? = null
    var city: String? = null
    var area: String? = null
    var uid: String? = null
    var detailInfo: DetailInfo? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // name is the only required field. A JSON null fails here and an absent key fails after
        // the loop, so {"uid":"x"} throws even though uid was read.
        0 -> {
          name = this.stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        1 -> location = this.locationAdapter.fromJson(reader)
        2 -> address = this.stringOrNullAdapter.fromJson(reader)
        3 -> telephone = this.stringOrNullAdapter.fromJson(reader)
        4 -> province = this.stringOrNullAdapter.fromJson(reader)
        5 -> city = this.stringOrNullAdapter.fromJson(reader)
        6 -> area = this.stringOrNullAdapter.fromJson(reader)
        7 -> uid = this.stringOrNullAdapter.fromJson(reader)
        // A null or missing detail_info leaves detailInfo null instead of failing.
        8 -> detailInfo = this.detailInfoAdapter.fromJson(reader)
      }}
    reader.endObject()
    if (name == null) {
      throw Util.missingProperty("name", "name", reader)
    }
    return BaiduPOI(
        name = name,
        location = location,
        address = address,
        telephone = telephone,
        province = province,
        city = city,
        area = area,
        uid = uid,
        detail_info = detailInfo
    )
  }
}
