package imaging;

import com.garmin.jaldaren.common.devices.Device;

/**
 * Maps an image onto a display of the given orientation: the size the image takes there and, for
 * each pixel there, the pixel of the source image it shows. In GFX_ORNTN_0, the one orientation
 * the devices name, the display shows the image as it is.
 */
public class OrientationTransform {
    private final Device.Orientation orientation;

    /** [width] and [height] are the source's; an orientation that keeps the image needs neither. */
    public OrientationTransform(Device.Orientation orientation, int width, int height) {
        this.orientation = orientation;
    }

    /** Writes the width and height that a source of size [source] takes on the display into [out]. */
    public void transformSize(int[] source, int[] out) {
        switch (orientation) {
            case GFX_ORNTN_0:
                out[0] = source[0];
                out[1] = source[1];
                break;
        }
    }

    /** Writes the source pixel (x, y) shown at display pixel [coord] into [out]. */
    public void toSourceCoordinates(int[] coord, int[] out) {
        switch (orientation) {
            case GFX_ORNTN_0:
                out[0] = coord[0];
                out[1] = coord[1];
                break;
        }
    }
}
