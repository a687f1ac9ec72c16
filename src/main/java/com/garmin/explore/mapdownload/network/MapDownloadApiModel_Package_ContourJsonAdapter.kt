/*
 * Converts one polygon contour between JSON and Package.Contour: a hole flag and a list of
 * vertices. fromJson accepts the two keys in any order and skips any others. It still builds the
 * contour when either key is absent or null, leaving that property null. toJson writes hole and
 * then vertices.
 */
package com.garmin.explore.mapdownload.network

import com.garmin.explore.mapdownload.network.MapDownloadApiModel.Package
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MapDownloadApiModel_Package_ContourJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Package.Contour>() {
  private val options: JsonReader.Options = JsonReader.Options.of("hole", "vertices")

  /**
   * The boxed Boolean type lets a JSON null come back as null instead of failing.
   */
  private val holeAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "hole")

  /**
   * Each element is parsed by whatever adapter Moshi resolves for Package.Vertex.
   */
  private val verticesAdapter: JsonAdapter<List<Package.Vertex>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Package.Vertex::class.java),
      emptySet(), "vertices")

  /**
   * 57 is the exact length: 21 prefix characters, 35 for the type name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("MapDownloadApiModel.Package.Contour").append(')') }


  override fun fromJson(reader: JsonReader): Package.Contour {
    var hole: Boolean? = null
    var vertices: List<Package.Vertex>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> hole = holeAdapter.fromJson(reader)
        1 -> vertices = verticesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For an empty object {} both locals stay null, giving Contour(null, null).
    return Package.Contour(
        hole, vertices
    )
  }

  override fun toJson(writer: JsonWriter, value: Package.Contour?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hole")
    holeAdapter.toJson(writer, value.hole)
    writer.name("vertices")
    verticesAdapter.toJson(writer, value.vertices)
    writer.endObject()
  }
}
