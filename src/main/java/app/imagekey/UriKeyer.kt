package app.imagekey

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options
import coil.util.i_2

/**
 * Resource URIs add a value derived from the current configuration to the key; other URIs key on
 * their string.
 */
class UriKeyer : Keyer<Uri> {
    override fun key(data: Uri, options: Options): String {
        return buildKey(data, options)
    }

    fun buildKey(uri: Uri, options: Options): String {
        return if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            "$uri-${i_2.j(options.context.resources.configuration)}"
        } else {
            uri.toString()
        }
    }
}
