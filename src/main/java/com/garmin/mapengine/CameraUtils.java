package com.garmin.mapengine;

import geomath.GeoCoordinateSystem;
import geomath.GeoPoint2d;
import geomath.MapViewport;

public abstract class CameraUtils {
    /**
     * Fixed fallback center, given in WGS84.
     */
    public static final GeoPoint2d DEFAULT_CENTER = new GeoPoint2d(38.85555d, -94.799017d, GeoCoordinateSystem.WGS84);

    public static final RenderMapModel update(RenderMapModel $this$update, RenderMapRequest request) {
        return computeCamera($this$update, request);
    }

    public static final GeoPoint2d getDefaultCenter() {
        return DEFAULT_CENTER;
    }

    public static final RenderMapModel computeCamera(RenderMapModel $this$computeCamera, RenderMapRequest request) {
        MapViewport startViewport;
        RenderMapModel copy$default;
        boolean isAnimationEnabled = request.getAnimated();
        // Option bit 2: animate only when the model already has an animation set
        if (isAnimationEnabled && !$this$computeCamera.getHasAnimation() && (request.getOptions() & 2) != 0) {
            isAnimationEnabled = false;
        }
        ProjectionAnimation renderMapAnimation = $this$computeCamera.getCurrentAnimation();
        // If an animation is running, the new one starts from its value at the request time, so
        // the camera continues without a jump. Otherwise it starts at the model's projection.
        startViewport = renderMapAnimation != null ? renderMapAnimation.valueAt(request.getInitiatedTimeMs()) : $this$computeCamera.getProjection();
        // When animation is off, or there is no projection yet to start from, no animation starts.
        // The animation is cleared and the projection is set directly to the target.
        if (!isAnimationEnabled || startViewport == null) {
            copy$default = $this$computeCamera.copy(null, request.getProjection());
        } else {
            // Option bit 1: keep the start time of the running animation
            long animationStartTimeMs = renderMapAnimation != null && (request.getOptions() & 1) != 0 ? renderMapAnimation.getStartTime() : request.getInitiatedTimeMs();
            // The model keeps its current projection while the animation moves toward the
            // target; the animation takes its default duration.
            copy$default = $this$computeCamera.copy(new ProjectionAnimation(startViewport, request.getProjection(), animationStartTimeMs), $this$computeCamera.getProjection());
        }
        return copy$default;
    }
}
