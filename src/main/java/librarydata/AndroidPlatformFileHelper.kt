/*
 * Android implementation of LibraryEnvironment: it logs through Timber at warning level, uses a
 * private app directory for line data files, and puts a main-thread guard in clear().
 */
package librarydata

import android.content.Context
import android.os.Looper
import java.io.File
import timber.log.Timber

class AndroidPlatformFileHelper(private val context: Context) : LibraryEnvironment {

    override fun logError(e: Throwable, formatString: String, vararg params: Any?) {
        Timber.w(e, formatString, *params)
    }

    override fun clear() {
        // The allowed flag is tested first, so the Looper comparison only runs when main-thread
        // access is forbidden.
        if (!isMainThreadAllowed() && isMainThread()) {
            throw IllegalStateException(
                "Cannot access library line data on the main thread\n" +
                        "since it may potentially lock the UI for a long period of time."
            )
        }
    }

    /**
     * Context.getDir creates the directory if it is missing and scopes it to this app.
     */
    override fun getCacheDir(): File = context.getDir("library_line_data", Context.MODE_PRIVATE)

    // Main-thread access is always allowed, so clear() never throws.
    private fun isMainThreadAllowed(): Boolean = true

    private fun isMainThread(): Boolean {
        // The current thread is the main thread exactly when it is the same object as the main
        // Looper's thread.
        return Looper.getMainLooper().thread === Thread.currentThread()
    }
}
