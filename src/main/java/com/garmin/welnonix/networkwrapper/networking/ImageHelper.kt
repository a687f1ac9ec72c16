package com.garmin.welnonix.networkwrapper.networking

import android.content.Context
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.datahandler.RTSPhoneStorageCoordinator
import com.garmin.welnonix.app.datahandler.getIconSetDirectory
import com.garmin.welnonix.app.datahandler.getImageDirectory
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.Retrofit
import java.io.File
import java.net.URL
import java.util.zip.ZipInputStream

/**
 * The settings SDK's icons: the icon sets come as one zip from the static server and are unpacked
 * under [RTSPhoneStorageCoordinator.getImageDirectory] (`<set>/<light|dark>/<icon>.png`); a row's
 * icon is read from there, a device's picture is loaded from its URL.
 */
object ImageHelper {
    private val logger = LogUtil("ImageHelper")

    /** The icon sets' version the config is asked for (StaticApiService: 3 requests v3/config.json). */
    private const val IMAGE_SET_VERSION = 3
    private const val KEY_DOWNLOAD_URL = "downloadUrl"

    /** Reads the icon config from [gcStaticServerBaseUrl] and unpacks the zip it names; false on any failure. */
    suspend fun downloadImagesZipFile(
        context: Context,
        macAddress: String,
        gcStaticServerBaseUrl: String,
        consentCountry: String
    ): Boolean = withContext(Dispatchers.IO) {
        logger.d("downloadImagesZipFile: $macAddress $consentCountry")
        try {
            val service = Retrofit.Builder()
                .baseUrl(if (gcStaticServerBaseUrl.endsWith("/")) gcStaticServerBaseUrl else "$gcStaticServerBaseUrl/")
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                .build()
                .create(StaticApiService::class.java)
            val config: JsonObject? = service.fetchIconConfigVersion(IMAGE_SET_VERSION).execute().body()
            val zipUrl = config?.get(KEY_DOWNLOAD_URL)?.asString
            if (zipUrl.isNullOrEmpty()) {
                logger.e("downloadImagesZipFile: no zip in the config")
                return@withContext false
            }
            val target = RTSPhoneStorageCoordinator.getImageDirectory(context)
            target.deleteRecursively()
            URL(zipUrl).openStream().use { unzip(ZipInputStream(it), target) }
            true
        } catch (e: Exception) {
            logger.e("downloadImagesZipFile: ${e.message}")
            false
        }
    }

    private fun unzip(zip: ZipInputStream, target: File) {
        val root = target.canonicalPath + File.separator
        var entry = zip.nextEntry
        while (entry != null) {
            val file = File(target, entry.name)
            if (file.canonicalPath.startsWith(root)) {
                if (entry.isDirectory) file.mkdirs() else {
                    file.parentFile?.mkdirs()
                    file.outputStream().use { zip.copyTo(it) }
                }
            }
            entry = zip.nextEntry
        }
    }

    /** Shows [icon] of [iconSet] in the phone's theme; without the file the view takes [failureViewState]. */
    suspend fun loadImageIntoView(
        context: Context,
        iconSet: String?,
        icon: String?,
        imageView: ImageView,
        failureViewState: Int
    ) {
        val night = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES
        val directory = RTSPhoneStorageCoordinator.getIconSetDirectory(context, iconSet.orEmpty(), if (night) "dark" else "light")
        val bitmap = withContext(Dispatchers.IO) {
            File(directory, "$icon.png").takeIf { it.isFile }?.let { BitmapFactory.decodeFile(it.path) }
        }
        if (bitmap == null) {
            imageView.visibility = failureViewState
        } else {
            imageView.setImageBitmap(bitmap)
            imageView.visibility = ImageView.VISIBLE
        }
    }

    /** Loads [url] into [imageView], corners rounded by [cornerRadius] pixels; [placeholder] meanwhile and on failure. */
    fun loadImageFromServer(
        context: Context,
        url: String,
        imageView: ImageView,
        cornerRadius: Int,
        placeholder: Drawable? = null
    ) {
        var request = Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
        if (cornerRadius > 0) request = request.transform(RoundedCorners(cornerRadius))
        request.into(imageView)
    }
}
