/*
 * Converts a package manifest between a JSON object with the keys Name, Files, Version, PackageId
 * and MapType and a PreloadedMapPackageManifest. The constructor gets its delegate adapters from
 * the given Moshi once: one String adapter shared by the three text fields, one for the list of
 * Item entries and one for the Int version. Both directions pass every value through those
 * delegates. Reading accepts the keys in any order and builds the manifest only after the whole
 * object is consumed, so an absent key or an explicit null fails with a JsonDataException naming
 * both the property and the JSON key.
 */
package map.preloadedmaps

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PreloadedMapPackageManifestJsonAdapter(moshi: Moshi) : JsonAdapter<PreloadedMapPackageManifest>() {
    /**
     * The indexes 0 to 4 follow this key order, and the when in fromJson matches on them, so
     * reordering one means reordering the other; matching is exact and case-sensitive.
     */
    val options: JsonReader.Options = JsonReader.Options.of("Name", "Files", "Version", "PackageId", "MapType")
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * Built from a parameterized List<Item> type, so each element is decoded by whatever adapter
     * the supplied Moshi resolves for Item.
     */
    val filesAdapter: JsonAdapter<List<PreloadedMapPackageManifest.Item>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PreloadedMapPackageManifest.Item::class.java), emptySet(), "files")
    val versionAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "version")

    override fun fromJson(reader: JsonReader): PreloadedMapPackageManifest {
        reader.beginObject()
        var name: String? = null
        var files: List<PreloadedMapPackageManifest.Item>? = null
        var version: Int? = null
        var packageId: String? = null
        var type: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null is rejected here, while an absent key is caught only at
                // the constructor call below; a repeated key simply overwrites, so the last value
                // wins.
                0 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "Name", reader)
                1 -> files = this.filesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("files", "Files", reader)
                2 -> version = this.versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "Version", reader)
                3 -> packageId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageId", "PackageId", reader)
                4 -> type = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "MapType", reader)
                -1 -> {
                    // For an unknown key, selectName returns -1 without consuming the name, so
                    // both the name and its value must be skipped. For example, {"Extra":1} inside
                    // a manifest is ignored rather than failing.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {}
            }
        }
        reader.endObject()
        return PreloadedMapPackageManifest(
            name ?: throw Util.missingProperty("name", "Name", reader),
            files ?: throw Util.missingProperty("files", "Files", reader),
            version ?: throw Util.missingProperty("version", "Version", reader),
            packageId ?: throw Util.missingProperty("packageId", "PackageId", reader),
            type ?: throw Util.missingProperty("type", "MapType", reader)
        )
    }

    /**
     * A null model throws instead of writing JSON null; callers that need nulls must wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, model: PreloadedMapPackageManifest?) {
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written with the same spelling as options, so the output of toJson reads back
        // through fromJson unchanged.
        writer.beginObject()
        writer.name("Name")
        this.stringAdapter.toJson(writer, model.name)
        writer.name("Files")
        this.filesAdapter.toJson(writer, model.files)
        writer.name("Version")
        this.versionAdapter.toJson(writer, model.version)
        writer.name("PackageId")
        this.stringAdapter.toJson(writer, model.packageId)
        writer.name("MapType")
        this.stringAdapter.toJson(writer, model.type)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "PreloadedMapPackageManifest" + ")"
    }
}
