package com.garmin.nativemapengine;

/**
 * Abstract interface for a map frame renderer.
 */
public interface MapFrameRenderer {

    int render(MapProjection map_projection);

    /**
     * Flushes the renderer.
     */
    void flush();

    /**
     * Tell the renderer that the renderable frame dimensions have changed.
     */
    void resize(int width, int height);

    public abstract class MapFrameRendererDefaults {
        /**
         * If bit 0 of __defaultBits is set, map_projection is replaced with null before
         * delegating. For example, __defaultBits=1 calls render(null). A non-null __unused always
         * throws.
         */
        public static int render(MapFrameRenderer self, MapProjection map_projection, int __defaultBits, Object __unused)
        { if (__unused != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: mapRendererDrawFrame"); if ((__defaultBits & (1<<0)) != 0) { map_projection = null; } return self.render(map_projection); }
    }
}
