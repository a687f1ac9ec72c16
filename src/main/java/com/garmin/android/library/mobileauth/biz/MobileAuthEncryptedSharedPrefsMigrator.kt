/*
 * Opens the encrypted preferences store and, when the plain-text preferences still hold entries,
 * copies every entry across before emptying the plain file. execute drives the flow: it opens or
 * creates the encrypted file, asks needsMigration whether the plain file has anything, then calls
 * migrate, which hands the entries to copy. When the copy fails, the encrypted file is wiped and
 * execute returns null, leaving the plain file untouched so its data is kept. The plain file is
 * cleared only after a successful copy.
 */
package com.garmin.android.library.mobileauth.biz

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.util.createSharedPrefsEncryptedFile

/**
 * Used to copy unencrypted shared prefs from the old credential storage to new file (or creates new file).
 */
internal class MobileAuthEncryptedSharedPrefsMigrator {

    private val logger by lazy { MobileAuthUtil.getMALogger("EncryptedSharedPrefsMigrator") }

    @SuppressLint( "ApplySharedPref" )
    private fun migrate(encryptedPrefs: SharedPreferences, unencryptedPrefs: SharedPreferences): Boolean {
        logger.debug("migrate")

        val encryptedPrefsEditor = encryptedPrefs.edit()
        val unencryptedPrefsData = unencryptedPrefs.all

        if (!copy(encryptedPrefsEditor, unencryptedPrefsData)) {
            // must eliminate any partial copies:
            encryptedPrefs.edit().clear().commit()
            return false
        }

        return true
    }

    fun copy(encryptedFileEditor: SharedPreferences.Editor, unencryptedEntries: Map<String, *>): Boolean {
        logger.debug("copy")

        var failure = false

        try {
            unencryptedEntries.entries.forEach {
                // Null values match String? and are written through putString. Any other type,
                // such as a string set, throws and ends the loop, so entries after it are not
                // copied.
                when (val value = it.value) {
                    is String? -> encryptedFileEditor.putString(it.key, value)
                    is Boolean -> encryptedFileEditor.putBoolean(it.key, value)
                    is Int     -> encryptedFileEditor.putInt(it.key, value)
                    is Float   -> encryptedFileEditor.putFloat(it.key, value)
                    is Long    -> encryptedFileEditor.putLong(it.key, value)
                    else       -> throw Exception("not handling type [$value]")
                }
            }

            encryptedFileEditor.commit()
        }
        catch (e: Exception) {
            // Entries put before the failure are still committed here; migrate then clears the
            // encrypted file to remove them.
            encryptedFileEditor.commit()
            logger.error("copy", e)
            failure = true
        }

        return !failure
    }

    /**
     * Opens (or creates) the encrypted shared prefs and moves any entries still stored in the
     * plain-text shared prefs into it.
     *
     * @return null when the encrypted file could not be created / opened, or the migration failed
     */
    fun execute(appContext: Context): SharedPreferences? {

        val encryptedPrefs = try {
            createSharedPrefsEncryptedFile(appContext, MobileAuthSharedPrefsMgr.FILENAME_ENCRYPTED)
        }
        catch (e: Exception) {
            logger.error("creating/opening encrypted file", e)
            return null
        }

        val unencryptedPrefs = MobileAuthSharedPrefsMgr.getUnencryptedSharedPrefs(appContext)

        if (!needsMigration(unencryptedPrefs)) {
            return encryptedPrefs
        }

        if (!migrate(encryptedPrefs, unencryptedPrefs)) {
            return null
        }

        // Emptying the plain file makes needsMigration return false on later calls, so the copy is
        // not repeated.
        unencryptedPrefs.edit().clear().apply()

        logger.debug("success")
        return encryptedPrefs
    }

    fun needsMigration(unencryptedPrefs: SharedPreferences): Boolean {
        if (unencryptedPrefs.all.isNotEmpty()) {
            logger.debug("needs migration TRUE")
            return true
        }

        return false
    }
}
