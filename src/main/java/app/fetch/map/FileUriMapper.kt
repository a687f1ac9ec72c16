package app.fetch.map

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options
import coil.util.i_2
import java.io.File

/**
 * A [Mapper] that converts [Uri]s with scheme 'file' or no scheme into [File]s.
 */
class FileUriMapper : Mapper<Uri, File> {

    fun isFileUri(uri: Uri): Boolean {
        if (i_2.p(uri)) return false
        return when (uri.scheme) {
            null, ContentResolver.SCHEME_FILE -> {
                val path = uri.path.orEmpty()
                // Accepts only a path containing a slash, and only when i_2.g returns non-null for
                // the uri.
                return path.contains('/') && i_2.g(uri) != null
            }
            else -> false
        }
    }

    override fun map(data: Uri, options: Options): File? {
        if (!isFileUri(data)) return null
        // The path is non-null here because isFileUri required it to contain a slash.
        return File(data.path!!)
    }
}
