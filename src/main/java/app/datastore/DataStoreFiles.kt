/*
 * Resolves a file name to a path under filesDir/datastore, without creating the file.
 */
package app.datastore

import android.content.Context
import java.io.File

fun Context.createDataStoreFile(fileName: String): File =
    File(applicationContext.filesDir, "datastore/$fileName")
