package app.fetch.map

import android.content.ContentResolver
import android.net.Uri
import coil.map.Mapper
import coil.request.Options
import java.io.File

/**
 * A [Mapper] that converts [Uri]s with scheme 'file' or no scheme into [File]s.
 */
class FileUriMapper : Mapper<Uri, File> {

    fun isFileUri(uri: Uri): Boolean {
        // Asset URIs (file:///android_asset/...) are left to the asset fetcher.
        if (uri.scheme == ContentResolver.SCHEME_FILE && uri.pathSegments.firstOrNull() == "android_asset") return false
        return when (uri.scheme) {
            null, ContentResolver.SCHEME_FILE -> {
                val path = uri.path.orEmpty()
                // Accepts only a path starting with a slash, and only when the uri has a first path
                // segment.
                return path.startsWith('/') && uri.pathSegments.firstOrNull() != null
            }
            else -> false
        }
    }

    override fun map(data: Uri, options: Options): File? {
        if (!isFileUri(data)) return null
        // The path is non-null here because isFileUri required it to start with a slash.
        return File(data.path!!)
    }
}
