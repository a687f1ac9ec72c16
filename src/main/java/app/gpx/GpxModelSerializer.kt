/*
 * Wraps a configured TikXml instance to read a GpxModel from an Okio source and write one back to
 * a sink.
 */
package app.gpx

import com.tickaroo.tikxml.TikXml
import okio.BufferedSink
import okio.BufferedSource

class GpxModelSerializer constructor(private val tikXml: TikXml) {
    fun read(source: BufferedSource): GpxModel = tikXml.read(source, GpxModel::class.java)

    fun write(sink: BufferedSink, valueToWrite: GpxModel) {
        tikXml.write(sink, valueToWrite)
    }
}
