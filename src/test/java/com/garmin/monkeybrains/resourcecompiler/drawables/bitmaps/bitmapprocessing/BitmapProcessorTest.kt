package com.garmin.monkeybrains.resourcecompiler.drawables.bitmaps.bitmapprocessing

import com.garmin.jaldaren.common.devices.Device
import imaging.ImageData
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.util.EnumSet

class BitmapProcessorTest {

    private val processor = BitmapProcessor()

    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    private val header = bytes(0x0C, 0x11, 0xEE, 0x5E)

    @Test
    fun withoutDeviceEachPixelIsItsRgb565ColourAndATransparentOneTheNoTransparencyIndex() {
        // An opaque red pixel and a fully transparent one.
        val image = ImageData(2, 1, intArrayOf(0xFFFF0000.toInt(), 0x00000000))

        val out = processor.convert(null, image, BitmapProcessor.Dithering.NONE, null,
            BitmapProcessor.ProcessingOptions.NO_OPTS, 1.0)

        assertArrayEquals(
            header + bytes(
                0, 0, 0, 17, // size: 13 header bytes after it and 4 of pixels
                0, 2, 0, 1, // width, height
                0xFF, 0xFF, 0, 0, // attributes: no alpha, not compressed
                0, 4, 16, 0, 0, // row length, bits per pixel, no palette
                0x00, 0xF8, 0xFF, 0xFF, // 0xF800 low byte first, then -1
            ),
            out,
        )
    }

    @Test
    fun aDevicePaletteGivesEachPixelItsNearestEntryPackedAtTheDepthThePaletteNeeds() {
        val palette = listOf(
            Device.PaletteColor(0, 0, 0, 255),
            Device.PaletteColor(255, 255, 255, 255),
            Device.PaletteColor(255, 0, 0, 255),
        )
        val device = Device(16, palette, Device.Orientation.GFX_ORNTN_0)
        val image = ImageData(3, 1, intArrayOf(0xFFFA0A0A.toInt(), 0xFFF0F0F0.toInt(), 0xFF000000.toInt()))

        val out = processor.convert(device, image, BitmapProcessor.Dithering.NONE, null,
            BitmapProcessor.ProcessingOptions.NO_OPTS, 1.0)

        // Three colours and the transparency slot take 2 bits a pixel; a row is padded to 32 bits.
        assertArrayEquals(
            header + bytes(
                0, 0, 0, 17,
                0, 3, 0, 1,
                0xFF, 0xFF, 0, 0,
                0, 4, 2, 0, 0,
                0x06, 0, 0, 0, // red (2), white (1), black (0) from the low bits up
            ),
            out,
        )
    }

    @Test
    fun aTransparentPixelFailsWhenTransparencyIsDisabled() {
        val image = ImageData(1, 1, intArrayOf(0x00000000))

        assertThrows(Exception::class.java) {
            processor.convert(null, image, BitmapProcessor.Dithering.NONE, null,
                EnumSet.of(BitmapProcessor.ProcessingOptions.DISABLE_TRANSPARENCY), 1.0)
        }
    }
}
