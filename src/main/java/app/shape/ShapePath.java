/*
 * Model of a single path with a name, an index, an animatable shape and a hidden flag.
 * createContent builds a ShapeContent from it for a given drawable and layer.
 */
package app.shape;

import com.airbnb.lottie.model.layer.a_2;

import animatable.AnimatableShapeValue;
import content.Content;
import content.ShapeContent;
import drawable.AnimatedDrawable;

public class ShapePath implements ContentModel {
  public final String name;
  /**
   * The index has no getter and appears only in toString.
   */
  public final int index;
  public final AnimatableShapeValue shape;
  public final boolean hidden;

  public ShapePath(String name, int index, AnimatableShapeValue shape,
      boolean hidden) {
    this.name = name;
    this.index = index;
    this.shape = shape;
    this.hidden = hidden;
  }

  @Override
  public Content createContent(AnimatedDrawable drawable, a_2 layer) {
    return new ShapeContent(drawable, layer, this);
  }

  public String getName() {
    return name;
  }

  public AnimatableShapeValue getShape() {
    return shape;
  }

  public boolean isHidden() {
    return hidden;
  }

  @Override
  public String toString() {
    return "ShapePath{" +
        "name=" + name +
        ", index=" + index +
        '}';
  }
}
