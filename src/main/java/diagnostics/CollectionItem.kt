package diagnostics

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * The diagnostic data's attachments: the app's log files (`app.logger.LogManager` writes them, and
 * its rolled archives, under `<filesDir>/logs`), as content URIs of the diagnostics file provider
 * that the manifest declares, so that the mail app can read them.
 */
class CollectionItem(private val context: Context) {

    val items: List<Uri>
        get() = File(context.filesDir, "logs").listFiles().orEmpty()
            .filter { it.isFile }
            .sortedBy { it.name }
            .map { FileProvider.getUriForFile(context, "${context.packageName}.diagnostics", it) }
}
