package com.garmin.jaldaren.common.devices;

import java.util.List;

/**
 * A device that images are converted for: the bits per pixel of its display, its palette (null
 * when the display takes any colour of its depth) and the orientation of its display.
 */
public class Device {

    /** The display's orientation. */
    public enum Orientation {
        GFX_ORNTN_0
    }

    /** A palette colour, each channel 0-255. */
    public static class PaletteColor {
        private final int red;
        private final int green;
        private final int blue;
        private final int alpha;

        public PaletteColor(int red, int green, int blue, int alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
        }

        public int getRed() {
            return red;
        }

        public int getGreen() {
            return green;
        }

        public int getBlue() {
            return blue;
        }

        public int getAlpha() {
            return alpha;
        }
    }

    private final int bitsPerPixel;
    private final List<PaletteColor> palette;
    private final Orientation orientation;

    public Device(int bitsPerPixel, List<PaletteColor> palette, Orientation orientation) {
        this.bitsPerPixel = bitsPerPixel;
        this.palette = palette;
        this.orientation = orientation;
    }

    public int getBitsPerPixel() {
        return bitsPerPixel;
    }

    public List<PaletteColor> getPalette() {
        return palette;
    }

    public Orientation getOrientation() {
        return orientation;
    }
}
