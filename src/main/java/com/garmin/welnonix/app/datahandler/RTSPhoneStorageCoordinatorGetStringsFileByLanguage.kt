/*
 * Maps a locale to its strings file: the unit's strings directory plus the LocaleUtil locale
 * string with a .txt suffix, whether or not that file exists.
 */
package com.garmin.welnonix.app.datahandler

import android.content.Context
import com.garmin.android.framework.util.LocaleUtil
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RTSPhoneStorageCoordinator.getStringsFileByLanguage(context: Context, unitId: Long, locale: Locale): File = withContext(Dispatchers.IO) {
    val stringDir = getStringsDirectory(context, unitId)
    val localeString = LocaleUtil.getLocaleString(locale) + ".txt"
    File(stringDir, localeString)
}
