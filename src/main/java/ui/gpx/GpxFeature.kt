package ui.gpx

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import com.garmin.android.apps.explore.R
import com.google.android.play.core.ktx.requestInstall
import com.google.android.play.core.ktx.requestProgressFlow
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import kotlinx.coroutines.flow.first
import util.setShareUri

/**
 * The GPX import and export feature module, installed on demand (the module GpxImportTrampolineActivity
 * installs). Its presence is read from the split install manager each time.
 */
class GpxFeature(
    private val splitInstallManager: SplitInstallManager,
    resources: Resources,
    private val context: Context,
) {
    enum class Presence { INSTALLED, NOT_INSTALLED }

    private val moduleName = resources.getString(R.string.title_explore_gpx)

    val presence: Presence
        get() = if (splitInstallManager.installedModules.contains(moduleName)) Presence.INSTALLED
        else Presence.NOT_INSTALLED

    /**
     * Requests the module when it is not installed and waits until its session ends (installed,
     * failed or cancelled); a failed request leaves the presence NOT_INSTALLED.
     */
    suspend fun install() {
        if (presence == Presence.INSTALLED) return
        try {
            val sessionId = splitInstallManager.requestInstall(listOf(moduleName), emptyList())
            splitInstallManager.requestProgressFlow().first { state ->
                state.sessionId() == sessionId && state.status() in endStatuses
            }
        } catch (e: Exception) {
            logging.logError(e)
        }
    }

    /**
     * Hands [launch] the intent that imports the shared GPX file at [uri]: the import trampoline,
     * which installs the module when it is missing, asks for sign-in when signed out, then opens
     * the import screen with the file.
     */
    fun handleGpxUri(uri: Uri, launch: (Intent) -> Unit) {
        launch(Intent().setClassName(context, "ui.gpx.GpxImportTrampolineActivity").apply { setShareUri(uri) })
    }

    companion object {
        /** The document types the GPX import opens (those its activity's intent filter takes). */
        fun mimeTypes(): Array<String> = arrayOf("application/gpx+xml", "application/octet-stream")

        private val endStatuses = setOf(
            SplitInstallSessionStatus.INSTALLED,
            SplitInstallSessionStatus.FAILED,
            SplitInstallSessionStatus.CANCELED,
            SplitInstallSessionStatus.UNKNOWN,
        )
    }
}
