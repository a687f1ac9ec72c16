/*
 * Immutable model of a solid fill: an enabled flag, the path fill rule, animated color and
 * opacity, and a hidden flag. createContent builds a FillContent from it for a given drawable and
 * layer.
 */
package app.shape;

import android.graphics.Path;

import com.airbnb.lottie.model.layer.a_2;

import animatable.AnimatableColorValue;
import animatable.AnimatableIntegerValue;
import content.Content;
import content.FillContent;
import drawable.AnimatedDrawable;

public class ShapeFill implements ContentModel {

  public final String name;
  /**
   * Has no getter; it is read through the public field and printed by toString.
   */
  public final boolean enabled;
  /**
   * Path.FillType selects how overlapping subpaths are filled, such as winding or even-odd.
   */
  public final Path.FillType fillType;
  public final AnimatableColorValue color;
  public final AnimatableIntegerValue opacity;
  public final boolean hidden;


  public ShapeFill(String name, boolean enabled, Path.FillType fillType, AnimatableColorValue color,
      AnimatableIntegerValue opacity, boolean hidden) {
    this.name = name;
    this.enabled = enabled;
    this.fillType = fillType;
    this.color = color;
    this.opacity = opacity;
    this.hidden = hidden;
  }

  @Override
  public Content createContent(AnimatedDrawable drawable, a_2 layer) {
    return new FillContent(drawable, layer, this);
  }

  public AnimatableColorValue getColor() {
    return color;
  }

  public Path.FillType getFillType() {
    return fillType;
  }

  public String getName() {
    return name;
  }

  public AnimatableIntegerValue getOpacity() {
    return opacity;
  }

  public boolean isHidden() {
    return hidden;
  }

  @Override public String toString() {
    return "ShapeFill{" +
        "color=" +
        ", fillEnabled=" + enabled +
        '}';
  }
}
