/*
 * Immutable model of a rectangle with animated position, size and corner radius, plus a hidden
 * flag. createContent turns it into a RectangleContent tied to the given drawable and layer.
 */
package app.shape;

import com.airbnb.lottie.model.layer.a_2;

import animatable.AnimatableFloatValue;
import animatable.AnimatablePointValue;
import content.Content;
import content.RectangleContent;
import drawable.AnimatedDrawable;

public class RectangleShape implements ContentModel {
  public final String name;
  public final AnimatablePointValue position;
  public final AnimatablePointValue size;
  /**
   * The corner radius is animatable on its own, apart from position and size.
   */
  public final AnimatableFloatValue cornerRadius;
  public final boolean hidden;

  public RectangleShape(String name, AnimatablePointValue position, AnimatablePointValue size,
      AnimatableFloatValue cornerRadius, boolean hidden) {
    this.name = name;
    this.position = position;
    this.size = size;
    this.cornerRadius = cornerRadius;
    this.hidden = hidden;
  }

  @Override
  public Content createContent(AnimatedDrawable drawable, a_2 layer) {
    return new RectangleContent(drawable, layer, this);
  }

  public AnimatableFloatValue getCornerRadius() {
    return cornerRadius;
  }

  public String getName() {
    return name;
  }

  public AnimatablePointValue getPosition() {
    return position;
  }

  public AnimatablePointValue getSize() {
    return size;
  }

  public boolean isHidden() {
    return hidden;
  }

  /**
   * Only position and size are printed; the name, radius and hidden flag are left out.
   */
  @Override public String toString() {
    return "RectangleShape{" +
        "position=" + position +
        ", size=" + size +
        '}';
  }
}
