/*
 * Immutable description of an ellipse with animatable center coordinates and size, plus a hidden
 * flag. createContent turns it into an EllipseContent for a given drawable and layer, passing this
 * model along as the source of those values.
 */
package app.shape;

import com.airbnb.lottie.model.layer.a_2;

import animatable.AnimatableFloatValue;
import animatable.AnimatableRoundedCornerValue;
import content.Content;
import content.EllipseContent;
import drawable.AnimatedDrawable;

public class EllipseShape implements ContentModel {
  public final String name;
  public final AnimatableFloatValue horizontalCenter;
  public final AnimatableFloatValue verticalCenter;
  public final AnimatableRoundedCornerValue size;
  public final boolean hidden;

  public EllipseShape(String name, AnimatableFloatValue horizontalCenter, AnimatableFloatValue verticalCenter,
      AnimatableRoundedCornerValue size, boolean hidden) {
    this.name = name;
    this.horizontalCenter = horizontalCenter;
    this.verticalCenter = verticalCenter;
    this.size = size;
    this.hidden = hidden;
  }

  /**
   * Each call builds a new content object, while every field of this model is final and shared by
   * all of them.
   */
  @Override
  public Content createContent(AnimatedDrawable drawable, a_2 layer) {
    return new EllipseContent(drawable, layer, this);
  }

  public AnimatableFloatValue getHorizontalCenter() {
    return horizontalCenter;
  }

  public String getName() {
    return name;
  }

  public AnimatableFloatValue getVerticalCenter() {
    return verticalCenter;
  }

  public AnimatableRoundedCornerValue getSize() {
    return size;
  }

  public boolean isHidden() {
    return hidden;
  }
}
