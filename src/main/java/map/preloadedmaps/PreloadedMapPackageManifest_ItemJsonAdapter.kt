/*
 * Converts a single file entry of a package manifest between the JSON keys Name, Guid and MD5Hash
 * and an Item with the fields name, remoteId and md5. All three values are strings, so one String
 * delegate from the given Moshi handles reading and writing. Like the manifest adapter, it
 * collects fields in any order and rejects a null or missing key once the object has been fully
 * read.
 */
package map.preloadedmaps

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PreloadedMapPackageManifest_ItemJsonAdapter(moshi: Moshi) : JsonAdapter<PreloadedMapPackageManifest.Item>() {
    /**
     * Guid maps to remoteId and MD5Hash maps to md5; indexes 0 to 2 are matched in fromJson in
     * this order.
     */
    val options: JsonReader.Options = JsonReader.Options.of("Name", "Guid", "MD5Hash")
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): PreloadedMapPackageManifest.Item {
        reader.beginObject()
        var name: String? = null
        var remoteId: String? = null
        var md5: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "Name", reader)
                // An error for a null Guid reports the property as remoteId and the key as Guid,
                // which makes the name mapping visible in messages.
                1 -> remoteId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remoteId", "Guid", reader)
                2 -> md5 = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("md5", "MD5Hash", reader)
                -1 -> {
                    // Unknown keys are dropped by skipping the name and then its value, since
                    // selectName leaves both unread on -1.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {}
            }
        }
        reader.endObject()
        // Any key never seen leaves its variable null and throws here, for example an entry
        // without MD5Hash.
        return PreloadedMapPackageManifest.Item(
            name ?: throw Util.missingProperty("name", "Name", reader),
            remoteId ?: throw Util.missingProperty("remoteId", "Guid", reader),
            md5 ?: throw Util.missingProperty("md5", "MD5Hash", reader)
        )
    }

    override fun toJson(writer: JsonWriter, model: PreloadedMapPackageManifest.Item?) {
        // Writing null is refused; the nullSafe() wrapper is needed to emit JSON null.
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Name")
        this.stringAdapter.toJson(writer, model.name)
        writer.name("Guid")
        this.stringAdapter.toJson(writer, model.remoteId)
        writer.name("MD5Hash")
        this.stringAdapter.toJson(writer, model.md5)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "PreloadedMapPackageManifest.Item" + ")"
    }
}
