/*
 * Exposes per-package notification enabled flags to other apps through a content provider backed
 * by the shared applications database. getContentProviderUri picks the authority clients should
 * target. query, insert and delete act only on URIs whose authority passes isValid. Every database
 * error is swallowed, so callers see null or 0 rather than an exception.
 */
package com.garmin.android.gncs.persistence.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.garmin.android.gncs.GNCSApplicationInfo
import com.garmin.android.gncs.persistence.GNCSApplicationsDatabase
import com.garmin.android.util.GNCSCoreUtil

class ApplicationsContentProvider : ContentProvider() {
    companion object {
        /**
         * Builds the provider URI of the first installed host app from the known list,
         * falling back to this app's own package.
         */
        fun getContentProviderUri(appContext: Context): Uri {
            // The first listed package that resolves on the device wins; if none resolves, the
            // calling app's own package is used. So a host package p yields authority
            // "p.gncs.ApplicationsContentProvider".
            val packages = listOf("com.garmin.coresample",
                    "com.garmin.android.apps.connectmobile",
                    "com.garmin.android.apps.golf",
                    "com.garmin.android.apps.dive",
                    "com.garmin.android.apps.explore",
                    "com.garmin.android.apps.explore.develop",
                    "com.garmin.android.marine"
                )
                .firstOrNull { appContext.isPackageInstalled(it) }
                ?: appContext.packageName

            var authority = "$packages.gncs.ApplicationsContentProvider"
            return Uri.parse("content://$authority")
        }

        private fun Context.isPackageInstalled(packageName: String): Boolean {
            val pm = packageManager
            if (pm != null) {
                try {
                    // getPackageInfo throws for packages that are not installed, so the catch is
                    // the usual "not installed" path. A missing PackageManager also counts as not
                    // installed.
                    if (pm.getPackageInfo(packageName, 0) != null) {
                        return true
                    }
                } catch (t: Throwable) {
                    return false
                }
            }

            return false
        }
    }

    override fun onCreate(): Boolean {
        // Unused
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        var cursor: Cursor? = null

        // NOTE: Only requests to this provider's authority are handled here...
        if (uri.isValid() && selection != null && selection.isNotEmpty()) {
            try {
                cursor = GNCSApplicationsDatabase.getInstance()
                    .query(
                        "SELECT ${projection?.joinToString(", ") ?: "*"} FROM application_info WHERE $selection",
                        selectionArgs
                    )
            } catch (t: Throwable) {
                // noop
            }
        }

        return cursor
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // NOTE: Only requests to this provider's authority are handled here...
        if (!uri.isValid()) {
            return null
        }

        try {
            // NOTE: For this function, it is assumed we have two values in the ContentValues:
            //  "packageName" and "enabled", where the former value is a string and the latter is a boolean.
            val packageName = values?.getAsString("packageName") ?: return null
            val enabled = values?.getAsBoolean("enabled") ?: return null

            GNCSCoreUtil.tracelog("ApplicationsContentProvider.insert -> insert package [$packageName] as enabled $enabled")
            GNCSApplicationsDatabase.getInstance().applicationsDAO()
                .saveApplication(GNCSApplicationInfo(packageName, enabled))

            return uri.buildUpon().appendPath(packageName).build()
        } catch (t: Throwable) {
            // noop
        }

        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ):
        Int {
        // Unused
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        var deleteCount = 0

        // NOTE: Only requests to this provider's authority are handled here...
        if (!uri.isValid() || selectionArgs == null || selectionArgs.isEmpty()) {
            return deleteCount
        }

        try {
            for (applicationId in selectionArgs) {
                GNCSCoreUtil.tracelog("ApplicationsContentProvider.delete -> removing package [$applicationId] from disabled apps")
                GNCSApplicationsDatabase.getInstance().applicationsDAO()
                    .removeApplication(applicationId)
                // The count rises only after removeApplication returns. If a later removal throws,
                // the loop stops and the count reflects only the earlier removals.
                deleteCount++
            }
        } catch (t: Throwable) {
            // noop
        }

        return deleteCount
    }

    private fun Uri.isValid(): Boolean {
        // Only the authority suffix is checked, so a URI built for any prefix from
        // getContentProviderUri passes. A URI with no authority fails.
        return this.authority?.contains(".gncs.ApplicationsContentProvider") ?: false
    }
}
