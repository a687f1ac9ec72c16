// Stand-in for androidx.recyclerview:recyclerview-selection (not served by the registry): only the
// members that the app calls. Finds the item under a touch.
package androidx.recyclerview.selection;

import android.view.MotionEvent;
import androidx.annotation.Nullable;

public abstract class ItemDetailsLookup<K> {

    public abstract @Nullable ItemDetails<K> getItemDetails(MotionEvent e);

    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        public abstract @Nullable K getSelectionKey();

        /** A touch inside the hotspot selects the item at once, without a long press first. */
        public boolean inSelectionHotspot(MotionEvent e) {
            return false;
        }
    }
}
