/*
 * Gathers child content models under one name. createContent turns the group into a ContentGroup,
 * which receives this model and, through it, the list of children.
 */
package app.shape;

import com.airbnb.lottie.model.layer.a_2;

import content.Content;
import content.ContentGroup;
import drawable.AnimatedDrawable;

import java.util.Arrays;
import java.util.List;

public class ShapeGroup implements ContentModel {
  public final String name;
  public final List<ContentModel> items;
  public final boolean hidden;

  public ShapeGroup(String name, List<ContentModel> items,
      boolean hidden) {
    this.name = name;
    // The list is stored as given, not copied, so later changes made by the caller show through.
    this.items = items;
    this.hidden = hidden;
  }

  @Override
  public Content createContent(AnimatedDrawable drawable, a_2 layer) {
    return new ContentGroup(drawable, layer, this);
  }

  public List<ContentModel> getItems() {
    return items;
  }

  public String getName() {
    return name;
  }

  public boolean isHidden() {
    return hidden;
  }

  /**
   * Prints the name and each child through that child's own toString.
   */
  @Override public String toString() {
    return "ShapeGroup{" +
        "name='" + name + '\'' +
        " Shapes: " + Arrays.toString(items.toArray()) +
        '}';
  }
}
