package app.fetch.map

import android.net.Uri
import androidx.core.net.toUri
import coil.map.Mapper
import coil.request.Options

/**
 * A [Mapper] that converts [String]s to [Uri]s.
 */
class StringUriMapper : Mapper<String, Uri> {
    /**
     * Never returns null; every string is converted without validation.
     */
    override fun map(data: String, options: Options): Uri = data.toUri()
}
