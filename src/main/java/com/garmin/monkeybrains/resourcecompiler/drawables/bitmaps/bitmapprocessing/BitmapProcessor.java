package com.garmin.monkeybrains.resourcecompiler.drawables.bitmaps.bitmapprocessing;

import com.garmin.jaldaren.common.devices.Device;
import imaging.ImageData;
import imaging.OrientationTransform;
import lzw.LzwEncoder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class BitmapProcessor {

	public static final Pixel[] defaultPalette = null;
	public static final Device.Orientation defaultOrientation = Device.Orientation.GFX_ORNTN_0;

	public static int findNearestPaletteIndex(Pixel paletteColor, Pixel[] colors) {
		Pixel color = colors[0];
		int nearestIndex = 0;
		int count = 0;

		for (Pixel c : colors) {
			// Strict comparison keeps the earliest of equally near colors; colors must not be
			// empty.
			if (c.distanceSquared(paletteColor) < color.distanceSquared(paletteColor)) {
				color = c;
				nearestIndex = count; // updates the active index if nearer color found
			}
			count= count + 1;
		}
		return nearestIndex;
	}

	public static int findNearestEntryIndex(Pixel color, PaletteEntry[] entries, int bpp) {
		// entries[0] is the starting candidate even when transparent; ties keep the earlier entry.
		Pixel entryColor = entries[0].getColor();
		int nearestIndex = 0;
		int count = 0;

		for (PaletteEntry entry : entries) {
			// transparent entries are skipped, but still counted
			if (!entry.getColor().isTransparent(bpp) && entry.getColor().distanceSquared(color) < entryColor.distanceSquared(color)) {
				entryColor = entry.getColor();
				nearestIndex = count; // updates the active index if nearer color found
			}
			count = count + 1;
		}
		// returns the index assigned to the best color match
		return entries[nearestIndex].getIndex();
	}

	public static int getPaddedWidth(int width, int bpp) {
		int paddedWidth;

		// each row is padded to a multiple of 32 bits
		if ((width*bpp % 32) != 0) {
			// e.g. width 10 at 4 bpp: 40 bits, 24 short of 64, so 6 pixels are added and
			// paddedWidth is 16.
			paddedWidth = (int)(width + Math.floor((32-((width*bpp)%32))/bpp));
		} else {
			paddedWidth = width;
		}
		return paddedWidth;
	}

	public final EncodedBitmap quantize(ImageData bufferedImage, int bpp, PaletteEntry[] paletteEntries,
			Device.Orientation orientation, int transparentIndex) throws Exception {

		int[] size = new int[2];
		int[] coord = new int[2];
		int[] sourceCoord = new int[2];
		int[] origSize =  {bufferedImage.getWidth(), bufferedImage.getHeight()};

		OrientationTransform orientationTransform = new OrientationTransform(orientation, origSize[0], origSize[1]);
		// orientationTransform provides the functions to access the elements of the
		// input image in the required sequence for the given orientation
		orientationTransform.transformSize(origSize, size);
		// used to find the new width and height after orientation
		int width = size[0];
		int height = size[1];
		int paddedWidth = getPaddedWidth(width, bpp);

		// the arrays are indexed by row, then column
		Pixel[][] colors = new Pixel[height][width];
		int[][] paletteIndexes = new int[height][paddedWidth];
		int[][] alpha = new int[height][paddedWidth];
		// set when a partially transparent pixel is found and no palette is used
		boolean isTrueColor = false;

		// Read the color of each pixel in the order given by the orientation.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				coord[0] = x;
				coord[1] = y;
				// maps the output coordinates back to the source image
				orientationTransform.toSourceCoordinates(coord, sourceCoord);
				// creates a 2D array with the color for each pixel
				colors[y][x] = new Pixel(bufferedImage.getArgb(sourceCoord[0], sourceCoord[1]));

				// Below 16 bpp every pixel is either transparent or visible, so true color can
				// only be set at 16 bpp or more, by an alpha of 1-254. Plain assignment is enough
				// since paletteEntries is the same for every pixel.
				if (!colors[y][x].isTransparent(bpp) && !colors[y][x].isVisible(bpp)) {
					isTrueColor = paletteEntries == null;
				}
			}
		}

		for (int y = 0; y < height; y++) {
			// Integer.MAX_VALUE marks disabled transparency; the padding columns then keep 0.
			if (transparentIndex != Integer.MAX_VALUE) {
				for (int x = 0; x < paddedWidth; x++) {
					paletteIndexes[y][x] = transparentIndex;
					// The index is read as an ARGB value for the padding alpha: a small
					// non-negative index has alpha byte 0, giving a complement of 128.
					alpha[y][x] = new Pixel(transparentIndex).getAlphaComplement();
				}
			}

			for (int x = 0; x < width; x++) {
				Pixel color = colors[y][x];

				// At 16 bpp and above any alpha below 255 fails here; below 16 bpp, any alpha
				// below 128.
				if (!color.isVisible(bpp) && transparentIndex == Integer.MAX_VALUE) {
					// Transparency detected but user has chosen to disable transparency.
					throw new Exception("Transparency detected in image while transparency is disabled.");
				}

				int paletteIndex;
				if (color.isTransparent(bpp)) {
					// -1 when no palette entry is transparent.
					paletteIndex = transparentIndex;
				} else if (paletteEntries != null) {
					paletteIndex = findNearestEntryIndex(color, paletteEntries, bpp);
				} else {
					paletteIndex = color.toDeviceColor(bpp, isTrueColor);
				}

				// Kept for every pixel, but only handed to the bitmap for true color.
				alpha[y][x] = color.getAlphaComplement();
				paletteIndexes[y][x] = paletteIndex;
			}
		}

		EncodedBitmap bitmap;
		if (isTrueColor) {
			// truecolor
			bitmap = new EncodedBitmap(bpp, width, height, paddedWidth, paletteIndexes, alpha);
		} else {
			bitmap = new EncodedBitmap(bpp, width, height, paddedWidth, paletteIndexes, null);
		}
		return bitmap;
	}

	public final byte[] serialize(PaletteEntry[] paletteEntries, EncodedBitmap bitmap, EnumSet<ProcessingOptions> processingOptions) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutput output = new DataOutputStream(out);

		// Bytes per padded row, e.g. 16 pixels at 4 bpp give 16 / 2 = 8; at 16 bpp the divisor is
		// 0.5, so each pixel takes 2 bytes.
		int rgbPaddedLen = (int) Math.ceil(bitmap.getPaddedWidth() / (8.0 / (double) bitmap.getBitsPerPixel()));
		int paletteSize = 0;
		byte[] bytes = null;

		if (paletteEntries != null) {
			paletteSize = paletteEntries.length;
		}

		bytes = encodePixels(paletteEntries, bitmap, processingOptions);
		// 13 counts the fields after bitmapSize: width, height, 0xFFFF, attribs and row length at
		// two bytes each, bpp at one and palette size at two.
		int bitmapSize = 13 + bytes.length; // length of header + image data

		output.writeInt(0x0C11EE5E);
		output.writeInt(bitmapSize);
		output.writeShort(bitmap.getWidth());
		output.writeShort(bitmap.getHeight());

		// attribute bits: 7 when alpha data follows the pixels, 8 when compressed
		int attribs = 0;
		if (bitmap.hasAlpha()) {
			attribs = 7;
		}

		if (processingOptions.contains(ProcessingOptions.COMPRESS)) {
			attribs |= 8;
		}

		output.writeShort(0xFFFF);
		output.writeShort(attribs);
		output.writeShort(rgbPaddedLen);
		output.writeByte(bitmap.getBitsPerPixel());
		output.writeShort(paletteSize);
		output.write(bytes);

		return out.toByteArray();
	}

	public static class Pixel {
		public int red, green, blue, alpha;

		/**
		 * Create a RGBA pixel from an ARGB int composed of one
		 * byte per channel. The alpha channel is placed in the
		 * most-significant byte.
		 * @param argb An ARGB byte-encoded integer value.
		 */
		public Pixel(int argb) {
			// Shift away the bytes that aren't relevant to the color
			// and clear any remaining bits.
			this.red = (argb >> 16) & 0xFF;
			this.green = (argb >> 8) & 0xFF;
			this.blue = argb & 0xFF;
			this.alpha = (argb >> 24) & 0xFF;
		}

		public Pixel(int red, int green, int blue, int alpha) {
			this.red = red;
			this.green = green;
			this.blue = blue;
			this.alpha = alpha;
		}

		public Pixel plus(Pixel other) {
			// Components are not clamped, so sums and differences may leave 0-255.
			return new Pixel(this.red + other.red, this.green + other.green, this.blue + other.blue,
					this.alpha + other.alpha);
		}

		public Pixel reduceToBpp(int bpp) throws Exception {
			if (bpp == 16) {
				// Keeps the top 5, 6 and 5 bits that RGB565 stores; alpha is unchanged.
				return new Pixel((this.red&0xF8), (this.green&0xFC), (this.blue&0xF8), this.alpha);
			}

			if (bpp == 24) {
				return this;
			} else {
				throw new Exception(bpp + "bpp devices not supported!");
			}
		}

		public int distanceSquared(Pixel other) {
			int redDistance= other.red - this.red;
			int greenDistance= other.green - this.green;
			int blueDistance= other.blue - this.blue;
			// Alpha is ignored.
			return redDistance * redDistance + greenDistance *greenDistance+ blueDistance * blueDistance;
		}

		/**
		 * Returns the alpha-complement value for this pixel, which ranges from 0-128.
		 */
		public int getAlphaComplement() {
			// The valid ranges for alpha and alpha-complement values are 0-255
			// and 0-128, respectively.
			return 128 - getScaledAlpha();
		}

		public final int getScaledAlpha() {
			// Maps 0-255 onto 0-128 rounding down: 255 gives 128, 128 gives 64, 1 gives 0.
			return (this.alpha * 128) / 255;
		}

		/**
		 * Below 16 bpp the shared threshold 128 makes visible and transparent opposites; at 16 bpp
		 * and above alpha 1-254 is neither.
		 */
		public boolean isVisible(int bpp) {
			if (bpp < 16) {
				return this.alpha >= 128;
			} else {
				return this.alpha >= 255;
			}
		}

		public boolean isTransparent(int bpp) {
			if (bpp < 16) {
				return this.alpha < 128;
			} else {
				return this.alpha < 1;
			}
		}

		public Pixel scale(float coefficient) {
			// The cast truncates toward zero: -5 scaled by 7/16 gives -2.
			int newRed = (int) (coefficient * this.red);
			int newGreen = (int) (coefficient * this.green);
			int newBlue = (int) (coefficient * this.blue);
			int newAlpha = (int) (coefficient * this.alpha);
			return new Pixel(newRed, newGreen, newBlue, newAlpha);
		}

		public Pixel minus(Pixel other) {
			return new Pixel(this.red - other.red, this.green - other.green, this.blue - other.blue,
					this.alpha - other.alpha);
		}

		/**
		 * Returns an integer value of one or more bytes, formatted
		 * for writing to a device of a given bpp.
		 */
		public int toDeviceColor(int bpp, boolean isTrueColor) throws Exception {
			if (bpp == 16) {
				int rgb565 = toRgb565(isTrueColor);
				return rgb565;
			} else if (bpp == 24) {
				int rgb888 = toRgb888(isTrueColor);
				return rgb888;
			} else {
				throw new Exception(bpp + "bpp devices not supported!");
			}
		}

		/**
		 * Returns the color of this pixel in RGB565 format, or
		 * two bytes.
		 */
		public final int toRgb565(boolean isTrueColor) {
			int clampedRed= this.red;
			int clampedGreen= this.green;
			int clampedBlue= this.blue;

			// Clamp each component to the range 0-254.
			if (clampedRed> 254) {
				clampedRed = 254;
			}
			if (clampedGreen> 254) {
				clampedGreen = 254;
			}
			if (clampedBlue> 254) {
				clampedBlue = 254;
			}
			if (clampedRed< 0) {
				clampedRed = 0;
			}
			if (clampedGreen< 0) {
				clampedGreen = 0;
			}
			if (clampedBlue< 0) {
				clampedBlue = 0;
			}

			if (isTrueColor) {
				// premultiply by the scaled alpha (0-128)
				int r= ((clampedRed* this.getScaledAlpha()) >> 7);
				int g= ((clampedGreen* this.getScaledAlpha()) >> 7);
				int b= ((clampedBlue* this.getScaledAlpha()) >> 7 );
				clampedRed= r;
				clampedGreen= g;
				clampedBlue= b;
			}

			// Pixel packing.
			clampedRed&= 0xF8;
			// Red fills bits 15-11, green 10-5, blue 4-0.
			clampedRed<<= 8;
			clampedGreen&= 0xFC;
			clampedGreen<<= 3;
			clampedBlue&= 0xF8;
			clampedBlue>>= 3;
			int rgb565 = clampedRed| clampedGreen|clampedBlue;
			// 254 in every channel still packs to 0xFFFF after clamping, as 254 & 0xF8 is 0xF8.
			if (rgb565 == 0xFFFF) {
				rgb565&= 0xFFDF;	// 0xFFFF is never returned; one green bit is cleared instead.
			}

			return rgb565;
		}

		/**
		 * Returns the color of this pixel in 24-bit RGB format, or
		 * three bytes.
		 */
		public final int toRgb888(boolean isTrueColor) {
			int clampedRed= this.red;
			int clampedGreen= this.green;
			int clampedBlue= this.blue;

			if (isTrueColor) {
				// premultiply by the scaled alpha (0-128)
				int r= ((clampedRed* this.getScaledAlpha()) >> 7);
				int g= ((clampedGreen* this.getScaledAlpha()) >> 7);
				int b= ((clampedBlue* this.getScaledAlpha()) >> 7 );
				clampedRed= r;
				clampedGreen= g;
				clampedBlue= b;
			}

			clampedRed&= 0xFF;
			clampedRed<<= 16;
			clampedGreen&= 0xFF;
			clampedGreen<<=8;
			clampedBlue&= 0xFF;
			int rgb888 = clampedRed | clampedGreen | clampedBlue;
			return rgb888;
		}

		@Override
		public String toString() {
			return String.format("0x%02x%02x%02x", red, green, blue);
		}
	}

	public static enum ProcessingOptions {DISABLE_TRANSPARENCY, COMPRESS;
		public static final EnumSet<ProcessingOptions> ALL_OPTS = EnumSet.allOf(ProcessingOptions.class);
		public static final EnumSet<ProcessingOptions> NO_OPTS = EnumSet.noneOf(ProcessingOptions.class);
	}

	public static enum Dithering {NONE, FLOYD_STEINBERG};
	public static final Dithering defaultDithering = Dithering.FLOYD_STEINBERG;

	public static class EncodedBitmap {
		public final int bitsPerPixel, width, height, paddedWidth;
		/**
		 * Rows hold paddedWidth indices; alphaValues holds alpha complements, or is null without
		 * true color.
		 */
		public final int[][] pixelIndices;
		public final int[][] alphaValues;

		public EncodedBitmap(int bitsPerPixel, int width, int height, int paddedWidth,
				int[][] pixelIndices, int[][] alphaValues) {
			this.bitsPerPixel = bitsPerPixel;
			this.width = width;
			this.height = height;
			this.paddedWidth = paddedWidth;
			this.pixelIndices = pixelIndices;
			this.alphaValues = alphaValues;
		}

		public int getAlpha(int row, int col) {
			if (hasAlpha()) {
				return alphaValues[row][col];
			} else {
				return 0;
			}
		}

		public int getBitsPerPixel() {
			return bitsPerPixel;
		}

		public boolean hasAlpha() {
			return alphaValues != null;
		}

		public int getHeight() {
			return height;
		}

		public int getPaddedWidth() {
			return paddedWidth;
		}

		public int getPixelIndex(int row, int col) {
			return pixelIndices[row][col];
		}

		public int getWidth() {
			return width;
		}
	}
	/**
	 * Associates an indexed color with its nearest palette color and the
	 * value that is written for it.
	 */
	public static class PaletteEntry {
		public Pixel color;
		public Pixel paletteColor;
		public int paletteIndex, index;

		/**
		 * Creates an entry in the palette.
		 *
		 * @param index The index assigned to the color, within the converted image.
		 * @param paletteIndex The palette index of the nearest color-match to this
		 *                     palette entry.
		 */
		public PaletteEntry(Pixel color, int index, Pixel paletteColor, int paletteIndex) {
			this.color = color;
			this.index = index;
			this.paletteColor = paletteColor;
			this.paletteIndex = paletteIndex;
		}

		/**
		 * Returns the color of the indexed pixel.
		 */
		public Pixel getColor() {
			return this.color;
		}

		/**
		 * Returns the nearest palette color for this entry.
		 */
		public Pixel getPaletteColor() {
			return this.paletteColor;
		}

		/**
		 * Returns the palette index or device color value written for this entry.
		 */
		public int getPaletteIndex() {
			return this.paletteIndex;
		}

		public int getIndex() {
			return this.index;
		}

		@Override
		public String toString() {
			return this.index + " " + this.color.toString() + " " + this.paletteIndex + " " +
					this.paletteColor.toString();
		}
	}

	public byte[] convert(Device device, ImageData image, Dithering method, Pixel[] palette,
						  EnumSet<ProcessingOptions> processingOpts, double scale) throws Exception {
		Pixel[] deviceColors = defaultPalette;
		Device.Orientation orientation = defaultOrientation;
		// Without a device: 16 bpp, no device palette and the default orientation.
		int bpp = 16;
		if (device != null) {
			bpp = device.getBitsPerPixel();
			deviceColors = scalePalette(toPalette(device.getPalette()), scale);
			orientation = device.getOrientation();
		}

		// Scaling by 1.0 only copies the given palette; the scale applies to the device palette
		// alone.
		Pixel[] paletteColors = scalePalette(palette, 1.0);

		PaletteEntry[] deviceColorEntries = buildPaletteEntries(deviceColors, paletteColors, bpp);

		PaletteEntry[] defaultPaletteEntries = null;

		int maxColors;
		if (deviceColorEntries != null) {
			int paletteSize = deviceColorEntries.length;
			// one extra entry is reserved for the transparency color
			int iconDefinedTransparency = 1;

			if (processingOpts.contains(ProcessingOptions.DISABLE_TRANSPARENCY)) {
				iconDefinedTransparency = 0;
			}

			maxColors = paletteSize + iconDefinedTransparency;
			// Palette size plus the transparency slot sets the depth: 15 colors make 16 entries
			// and 4 bpp, 16 colors make 17 and 8 bpp.
			bpp = bitDepthFor(maxColors);
		} else {
			maxColors = 1 << bpp;
		}

		// Dithering is only used up to 8 bits per pixel.
		if (bpp > 8 && method != Dithering.NONE) {
			method = Dithering.NONE;
		}

		int transparentIndex = findTransparentIndex(
				processingOpts.contains(ProcessingOptions.DISABLE_TRANSPARENCY), deviceColorEntries, bpp);

		// Without a given palette nothing is written as palette; pixel values are then device
		// palette positions or device color values.
		boolean adaptiveBpp = paletteColors == null || paletteColors.length == 0;
		// With a palette given, the written palette is the matched entries plus,
		// unless transparency is disabled, a transparency entry at the end.
		if (!adaptiveBpp) {
			// A non-empty given palette always yields entries, so deviceColorEntries is set here;
			// maxColors leaves one slot past them for the mask unless transparency is disabled.
			defaultPaletteEntries = new PaletteEntry[maxColors];
			for (int ii = 0; ii < deviceColorEntries.length; ii++) {
				defaultPaletteEntries[ii] = deviceColorEntries[ii];
			}

			if (!processingOpts.contains(ProcessingOptions.DISABLE_TRANSPARENCY)) {
				final int MASK_INDEX = maxColors - 1;
				// The mask's matched color has alpha 0, which is transparent at any bpp; the value
				// written for it is -1.
				PaletteEntry defaultMaskEntry = new PaletteEntry(new Pixel(255, 255, 255, 0), MASK_INDEX,
						new Pixel(255,0,255,0), -1);

				defaultPaletteEntries[MASK_INDEX] = defaultMaskEntry;
				// The search runs over the merged palette, so an earlier entry whose matched color
				// is transparent wins over the mask slot.
				transparentIndex = findTransparentIndex(
						processingOpts.contains(ProcessingOptions.DISABLE_TRANSPARENCY), defaultPaletteEntries, bpp);

				if (transparentIndex == -1) {
					transparentIndex = MASK_INDEX;
				}
			}
		}

		EncodedBitmap indexedImage = null;
		if (method == Dithering.NONE) {
			indexedImage = quantize(image, bpp, deviceColorEntries, orientation, transparentIndex);
		} else if (method == Dithering.FLOYD_STEINBERG) {
			indexedImage = quantizeDithered(image, bpp, deviceColorEntries, orientation, transparentIndex);
		}

		return serialize(defaultPaletteEntries, indexedImage, processingOpts);
	}

	// Returns the bit depth needed to index the given number of palette entries.
	public final int bitDepthFor(int paletteSize) {
		int bpp;
		// e.g. 3 entries give 2 bpp, 5 give 4, 17 give 8; each depth chosen divides 8, as the
		// packing in encodePixels needs.
		if (paletteSize == 0) {
			throw new InvalidParameterException("A usable palette could not be determined.");
		} else if (paletteSize > 256) {
			throw new InvalidParameterException("Invalid bits per pixel value.");
		} else if (paletteSize <= 2) {
			bpp = 1;
		} else if (paletteSize <= 4) {
			bpp = 2;
		} else if (paletteSize <= 16) {
			bpp = 4;
		} else if (paletteSize <= 256) {
			bpp = 8;
		} else if (paletteSize <= 65537) {
			bpp = 16;
		} else {
			bpp = 8;
		}

		return bpp;
	}

	public final EncodedBitmap quantizeDithered(ImageData bufferedImage, int bpp, PaletteEntry[] paletteEntries,
			Device.Orientation orientation, int transparentIndex) throws Exception {

		int[] size = new int[2];
		int[] coord = new int[2];
		int[] sourceCoord = new int[2];
		int[] origSize = {bufferedImage.getWidth(), bufferedImage.getHeight()};

		OrientationTransform orientationTransform = new OrientationTransform(orientation, origSize[0], origSize[1]);
		// orientationTransform provides the functions to access the elements of the
		// input image in the required sequence for the given orientation

		orientationTransform.transformSize(origSize, size);
		int width = size[0];
		int height = size[1];
		int paddedWidth = getPaddedWidth(width, bpp);

		// the arrays are indexed by row, then column
		Pixel[][] colors = new Pixel[height][width];

		int[][] paletteIndexes = new int[height][paddedWidth];

		// Read the color of each pixel in the order given by the orientation.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				coord[0] = x;
				coord[1] = y;
				// maps the output coordinates back to the source image
				orientationTransform.toSourceCoordinates(coord, sourceCoord);

				// creates a 2D array with the color for each pixel
				colors[y][x] = new Pixel(bufferedImage.getArgb(sourceCoord[0], sourceCoord[1]));
			}
		}

		for (int y = 0; y < height; y++) {
			if (transparentIndex != Integer.MAX_VALUE) {
				for (int x = 0; x < paddedWidth; x++) {
					paletteIndexes[y][x] = transparentIndex;
				}
			}

			for (int x = 0; x < width; x++) {
				Pixel color = colors[y][x];
				int index;
				Pixel palColor;

				// The match uses the color with error from earlier pixels already added.
				if (paletteEntries != null) {
					index = findNearestEntryIndex(color, paletteEntries, bpp);
					// findNearestEntryIndex returns the entry's own index, used here as a
					// position; the two match because buildPaletteEntries gives each entry its
					// position as index.
					palColor = paletteEntries[index].getPaletteColor();
				} else {
					index = color.toDeviceColor(bpp, false);
					palColor = color.reduceToBpp(bpp);
				}

				// From convert, bpp is at most 8 here, where transparent and not visible coincide,
				// as in quantize. Transparent pixels spread no error.
				if (color.isTransparent(bpp)) {
					if (transparentIndex == Integer.MAX_VALUE) {
						throw new Exception("Transparency detected in source image while transparency is disabled.");
					} else {
						index = transparentIndex;
					}
				} else {
					// Floyd-Steinberg error diffusion to the neighboring pixels
					Pixel diff = color.minus(palColor);
					if (x + 1 < width) {
						colors[y][x + 1] = colors[y][x + 1].plus(diff.scale(7.0f / 16.0f));
					}
					if (y + 1 < height) {
						colors[y + 1][x] = colors[y + 1][x].plus(diff.scale(5.0f / 16.0f));
						if (x - 1 >= 0) {
							colors[y + 1][x - 1] = colors[y + 1][x - 1].plus(diff.scale(3.0f / 16.0f));
						}
						if (x + 1 < width) {
							colors[y + 1][x + 1] = colors[y + 1][x + 1].plus(diff.scale(1.0f / 16.0f));
						}
					}
				}

				paletteIndexes[y][x] = index;
			}
		}

		EncodedBitmap bitmap = new EncodedBitmap(bpp, width, height, paddedWidth, paletteIndexes, null);
		return bitmap;
	}

	public final Pixel[] toPalette(List list) {
		if (list == null) {
			return null;
		}

		Pixel[] palette = new Pixel[list.size()];
		for (int ii = 0; ii < list.size(); ii++) {
			// Elements must be Device.PaletteColor; others throw ClassCastException.
			Device.PaletteColor color = (Device.PaletteColor) list.get(ii);
			palette[ii] = new Pixel(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
		}
		return palette;
	}

	public final Pixel[] scalePalette(Pixel[] palette, double imageScale) {
		if (palette == null) {
			return null;
		}

		Pixel[] newPalette = new Pixel[palette.length];
		for (int ii = 0; ii < palette.length; ii++) {
			// Color components are multiplied and truncated, alpha is kept: 200 at scale 0.5 gives
			// 100.
			newPalette[ii] = new Pixel((int) (palette[ii].red * imageScale), (int) (palette[ii].green * imageScale),
					(int) (palette[ii].blue * imageScale), palette[ii].alpha );
		}
		return newPalette;
	}

	public final int findTransparentIndex(boolean disableTransparency, PaletteEntry[] paletteEntries, int bpp) {
		if (disableTransparency) {
			// Integer.MAX_VALUE means transparency is disabled and -1 that no matched color is
			// transparent; otherwise the first such position.
			return Integer.MAX_VALUE;
		} else if (paletteEntries != null) {
			for(int ii = 0; ii < paletteEntries.length; ii++) {
				if (paletteEntries[ii].getPaletteColor().isTransparent(bpp)) {
					return ii;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}

	public final PaletteEntry[] buildPaletteEntries(Pixel[] palette, Pixel[] colors, int bpp) throws Exception {
		// Without given colors the palette is used as is; with a palette the
		// colors are matched to their nearest palette color; otherwise the
		// colors are converted to the device format.

		PaletteEntry[] expandedPalette;

		if (colors == null || colors.length == 0) {
			if (palette == null || palette.length == 0) {
				return null;
			}

			expandedPalette = new PaletteEntry[palette.length];
			for (int ii = 0; ii < palette.length; ii++) {
				Pixel color = palette[ii];
				expandedPalette[ii] = new PaletteEntry(color, ii, color, ii);
			}
			return expandedPalette;
		} else if (palette != null && palette.length != 0) {
			expandedPalette = new PaletteEntry[colors.length];
			for (int ii = 0; ii < colors.length; ii++) {
				int index = findNearestPaletteIndex(colors[ii], palette);
				expandedPalette[ii] = new PaletteEntry(colors[ii], ii, palette[index], index);
			}
			return expandedPalette;
		} else {
			// Device conversion accepts only 16 and 24 bpp; other depths throw.
			expandedPalette = new PaletteEntry[colors.length];
			for (int ii = 0; ii < colors.length; ii++) {
				int deviceColor = colors[ii].toDeviceColor(bpp, false);
				Pixel deviceDenseColor = colors[ii].reduceToBpp(bpp);
				expandedPalette[ii] = new PaletteEntry(colors[ii], ii, deviceDenseColor, deviceColor);
			}
			return expandedPalette;
		}
	}

	public final byte[] encodePalette(PaletteEntry[] palette) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutput output = new DataOutputStream(out);
		for (PaletteEntry entry : palette) {
			// Four big-endian bytes per entry; the mask's -1 writes FF FF FF FF.
			output.writeInt(entry.getPaletteIndex());
		}

		return out.toByteArray();
	}

	/**
	 * Writes the palette, the packed pixel indices and, if present, the alpha
	 * values, and compresses the result when requested.
	 */
	public final byte[] encodePixels(PaletteEntry[] paletteEntries, EncodedBitmap bitmap,
								EnumSet<ProcessingOptions> processingOptions) throws IOException {
		int paletteSize = (paletteEntries != null) ? paletteEntries.length : 0;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutput output = new DataOutputStream(out);

		if (paletteSize != 0) {
			output.write(encodePalette(paletteEntries));
		}

		int mask = 0;
		// Low bpp bits set, e.g. 0xF at 4 bpp.
		for (int ii = 0; ii < bitmap.getBitsPerPixel(); ii++) {
			mask |= 1 << ii;
		}

		// number of pixels packed into each byte
		int writeIterator = Math.max(8 / bitmap.getBitsPerPixel(), 1);

		for (int h = 0; h < bitmap.getHeight(); h++) {
			for (int w = 0; w < bitmap.getPaddedWidth(); w+= writeIterator) {
				if (bitmap.getBitsPerPixel() > 8) {
					if (bitmap.getBitsPerPixel() % 8 == 0) {
						for (int ii = 0; ii < bitmap.getBitsPerPixel(); ii+=8) {
							// Wider pixels go out low byte first, 2 bytes at 16 bpp and 3 at 24.
							output.writeByte((bitmap.getPixelIndex(h, w) >> ii) & 0xFF);
						}
					} else {
						throw new IOException("Specified bpp/palette configuration not supported!");
					}
				} else {
					int bit = 0;

					for (int ii = 0; ii < writeIterator; ii++) {
						if (w+ii < bitmap.getWidth()) {
							// Pixels fill each byte from the low bits up: at 4 bpp, indices 3 then
							// 5 give 0x53. Columns past width add no bits, so padding is written
							// as zero here.
							bit |= (bitmap.getPixelIndex(h, w+ii) << (bitmap.getBitsPerPixel() * ii)) & (mask << (bitmap.getBitsPerPixel() * ii));
						}
					}

					output.writeByte(bit);
				}
			}
		}

		if (bitmap.hasAlpha()) {
			for (int h = 0; h < bitmap.getHeight(); h++) {
				// One alpha-complement byte (0-128) per pixel, without row padding.
				for (int w = 0; w < bitmap.getWidth(); w++) {
					output.writeByte(bitmap.getAlpha(h, w));
				}
			}
		}

		byte[] bytes = out.toByteArray();

		// Palette, pixels and alpha are compressed together; the header written by serialize stays
		// uncompressed.
		if (processingOptions.contains(ProcessingOptions.COMPRESS)) {
			LzwEncoder encoder = new LzwEncoder();
			ArrayList<Byte> uncompressed = new ArrayList<Byte>(bytes.length);
			for (byte b : bytes) {
				uncompressed.add(b);
			}

			ArrayList<Byte> compressed = new ArrayList<Byte>();
			encoder.encode(uncompressed, compressed, 8);
			bytes = new byte[compressed.size()];
			int ii = 0;
			for (byte b : compressed) {
				bytes[ii++] = b;
			}
		}

		return bytes;
	}
}
