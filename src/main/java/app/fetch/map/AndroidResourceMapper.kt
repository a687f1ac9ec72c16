/*
 * Rewrites android.resource URIs of the form package/type/name into package/id form by looking up
 * the identifier in the named package's Resources. Any other Uri yields null and is left unmapped.
 * The lookup runs on each map call, with nothing cached.
 */
package app.fetch.map

import android.content.ContentResolver
import android.net.Uri
import androidx.core.net.toUri
import coil.map.Mapper
import coil.request.Options

/**
 * A [Mapper] that converts 'android.resource://' [Uri]s naming a resource by type and name
 * into 'android.resource://' [Uri]s with the resource id.
 */
class AndroidResourceMapper : Mapper<Uri, Uri> {

    /**
     * Requires exactly two path segments, so an id-form URI such as package/12345, which has one
     * segment, is rejected and never mapped again.
     */
    private fun isAndroidResourceUri(uri: Uri): Boolean = uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
            !uri.authority.isNullOrBlank() && uri.pathSegments.size == 2

    override fun map(data: Uri, options: Options): Uri? {
        if (!isAndroidResourceUri(data)) return null

        val packageName = data.authority.orEmpty()
        val resources = options.context.packageManager.getResourcesForApplication(packageName)
        val type = data.pathSegments[0]
        val name = data.pathSegments[1]
        // getIdentifier returns 0 for an unknown type or name, and check turns that into an
        // IllegalStateException instead of a null result.
        val id = resources.getIdentifier(name, type, packageName)
        check(id != 0) { "Invalid android.resource URI: $data" }

        return "${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/$id".toUri()
    }
}
