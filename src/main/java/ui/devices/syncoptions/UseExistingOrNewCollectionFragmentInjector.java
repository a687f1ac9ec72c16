/*
 * Static helper that assigns a Picasso image loader to a UseExistingOrNewCollectionFragment's
 * picasso field.
 */
package ui.devices.syncoptions;

import com.squareup.picasso.Picasso;

public abstract class UseExistingOrNewCollectionFragmentInjector {
    public static void injectPicasso(UseExistingOrNewCollectionFragment fragment, Picasso picasso) {
        fragment.picasso = picasso;
    }
}
