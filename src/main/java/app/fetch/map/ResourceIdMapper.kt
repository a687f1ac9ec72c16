package app.fetch.map

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.core.net.toUri
import coil.map.Mapper
import coil.request.Options

/**
 * A [Mapper] that converts [Int] resources ids to 'android.resource://' [Uri]s.
 */
class ResourceIdMapper : Mapper<Int, Uri> {

    fun isValidResource(resId: Int, context: Context) : Boolean {
        try {
            return context.resources.getResourceEntryName(resId) != null
        } catch (e: Resources.NotFoundException) {
            // An id unknown to the app's Resources throws NotFoundException, which is reported as
            // false here.
            return false
        }
    }

    override fun map(data: Int, options: Options): Uri? {
        if (!isValidResource(data, options.context)) return null
        return "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${options.context.packageName}/$data".toUri()
    }
}
