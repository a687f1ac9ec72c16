package app.shape;

import com.airbnb.lottie.model.layer.a_2;
import content.Content;
import drawable.AnimatedDrawable;

/**
 * Model of an element that creates its content for a layer.
 */
public interface ContentModel {

    /**
     * Implementations in this package build a new content object on every call.
     */
    Content createContent(AnimatedDrawable drawable, a_2 layer);
}
