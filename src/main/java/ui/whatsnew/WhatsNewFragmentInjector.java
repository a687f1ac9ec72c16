/*
 * Static setters that place a WhatsNewViewModelFactory into the fragment's component field and a
 * WhatsNewPagerAdapterFactory into adapterFactory.
 */
package ui.whatsnew;

public abstract class WhatsNewFragmentInjector {
    public static void injectPresenter(WhatsNewFragment instance, WhatsNewViewModelFactory component) {
        instance.component = component;
    }

    public static void injectAdapter(WhatsNewFragment instance, WhatsNewPagerAdapterFactory adapterFactory) {
        instance.adapterFactory = adapterFactory;
    }
}
