/*
 * Model of a repeater with an animatable offset, a transform and separate enabled and hidden
 * flags. createContent builds a RepeaterContent from it for a given drawable and layer.
 */
package app.shape;

import animatable.AnimatablePointValue;
import animatable.AnimatableTransformValue;
import com.airbnb.lottie.model.layer.a_2;
import content.Content;
import content.RepeaterContent;
import drawable.AnimatedDrawable;

public class ShapeRepeater implements ContentModel {
  public final String name;
  public final AnimatablePointValue offset;
  public final AnimatableTransformValue transform;
  /**
   * Enabled and hidden are independent flags, each with its own getter.
   */
  public final boolean enabled;
  public final boolean hidden;

  public ShapeRepeater(
      String name,
      AnimatablePointValue offset,
      AnimatableTransformValue transform,
      boolean enabled,
      boolean hidden) {
    this.name = name;
    this.offset = offset;
    this.transform = transform;
    this.enabled = enabled;
    this.hidden = hidden;
  }

  @Override
  public Content createContent(AnimatedDrawable drawable, a_2 layer) {
    return new RepeaterContent(drawable, layer, this);
  }

  public String getName() {
    return name;
  }

  public AnimatablePointValue getOffset() {
    return offset;
  }

  public AnimatableTransformValue getTransform() {
    return transform;
  }

  public boolean isHidden() {
    return hidden;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
