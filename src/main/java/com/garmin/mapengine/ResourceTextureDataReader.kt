/*
 * Reads a raw Android resource for the native texture loader, either as bytes or as text in the
 * platform default charset. Each read opens the resource again through an okio buffered source and
 * closes it in finally.
 */
package com.garmin.mapengine

import android.content.res.Resources
import com.garmin.nativemapengine.GlTextureLoadingDataReader
import dk.Logger
import okio.buffer
import okio.source
import java.io.IOException
import java.nio.charset.Charset

/**
 * Helper class to read data from raw resources taking a Resources object and a resource id
 */
internal class ResourceTextureDataReader(private val resources: Resources,
                                         private val resourceId: Int): GlTextureLoadingDataReader() {

    override fun readData(): ByteArray {
        val source = resources.openRawResource(resourceId).source().buffer()
        return try {
            source.readByteArray()
        } catch (ex: IOException) {
            Logger.d(ex)
            byteArrayOf()
        } finally {
            source.close()
        }
    }

    override fun getDataSourceDescription(): String {
        return resources.getResourceName(resourceId)
    }

    override fun readString(): String {
        val source = resources.openRawResource(resourceId).source().buffer()
        return try {
            source.readString(Charset.defaultCharset())
        } catch (ex: IOException) {
            Logger.d(ex)
            ""
        } finally {
            source.close()
        }
    }
}
