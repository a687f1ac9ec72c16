/*
 * Immutable model of a gradient fill: the gradient type and path fill rule, the animated gradient
 * colors and opacity, start and end points, and highlight length and angle. createContent builds a
 * GradientFillContent from this model for a given drawable and layer.
 */
package app.shape;

import android.graphics.Path;

import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.model.layer.a_2;

import animatable.AnimatableFloatValue;
import animatable.AnimatableGradientColorValue;
import animatable.AnimatableIntegerValue;
import animatable.AnimatableTransformValue;
import content.Content;
import content.GradientFillContent;
import drawable.AnimatedDrawable;

public class GradientFill implements ContentModel {
  public final String name;
  public final GradientType gradientType;
  /**
   * Path.FillType is the Android rule that decides which regions of overlapping subpaths count as
   * inside.
   */
  public final Path.FillType fillType;
  public final AnimatableGradientColorValue gradientColor;
  public final AnimatableIntegerValue opacity;
  /**
   * Start and end points are held as transform values and exposed through getters.
   */
  public final AnimatableTransformValue startPoint;
  public final AnimatableTransformValue endPoint;
  /**
   * Highlight length and angle have no getters and are read through their public fields.
   */
  public final AnimatableFloatValue highlightLength;
  public final AnimatableFloatValue highlightAngle;
  public final boolean hidden;

  public GradientFill(
      String name,
      GradientType gradientType,
      Path.FillType fillType,
      AnimatableGradientColorValue gradientColor,
      AnimatableIntegerValue opacity,
      AnimatableTransformValue startPoint,
      AnimatableTransformValue endPoint,
      AnimatableFloatValue highlightLength,
      AnimatableFloatValue highlightAngle,
      boolean hidden) {
    this.gradientType = gradientType;
    this.fillType = fillType;
    this.gradientColor = gradientColor;
    this.opacity = opacity;
    this.startPoint = startPoint;
    this.endPoint = endPoint;
    this.name = name;
    this.highlightLength = highlightLength;
    this.highlightAngle = highlightAngle;
    this.hidden = hidden;
  }

  /**
   * Each call builds a new content object around the same model.
   */
  @Override
  public Content createContent(AnimatedDrawable drawable, a_2 layer) {
    return new GradientFillContent(drawable, layer, this);
  }

  public AnimatableTransformValue getEndPoint() {
    return endPoint;
  }

  public Path.FillType getFillType() {
    return fillType;
  }

  public AnimatableGradientColorValue getGradientColor() {
    return gradientColor;
  }

  public GradientType getGradientType() {
    return gradientType;
  }

  public String getName() {
    return name;
  }

  public AnimatableIntegerValue getOpacity() {
    return opacity;
  }

  public AnimatableTransformValue getStartPoint() {
    return startPoint;
  }

  public boolean isHidden() {
    return hidden;
  }
}
