package imaging;

/**
 * An image as its pixels' ARGB values (alpha in the top byte), row after row.
 */
public class ImageData {
    private final int width;
    private final int height;
    private final int[] argb;

    public ImageData(int width, int height, int[] argb) {
        this.width = width;
        this.height = height;
        this.argb = argb;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The ARGB value of the pixel in column x of row y. */
    public int getArgb(int x, int y) {
        return argb[y * width + x];
    }
}
