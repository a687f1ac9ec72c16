// Stand-in for androidx.recyclerview:recyclerview-selection (not served by the registry): only the
// members that the app calls. Saves a selection into a Bundle and reads it back.
package androidx.recyclerview.selection;

import android.os.Bundle;
import java.util.ArrayList;

public abstract class StorageStrategy<K> {
    static final String SELECTION_ENTRIES = "androidx.recyclerview.selection.entries";

    public abstract Bundle asBundle(Selection<K> selection);

    public abstract Selection<K> asSelection(Bundle state);

    public static StorageStrategy<String> createStringStorage() {
        return new StorageStrategy<String>() {
            @Override
            public Bundle asBundle(Selection<String> selection) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(SELECTION_ENTRIES, new ArrayList<>(selection.mSelection));
                return bundle;
            }

            @Override
            public Selection<String> asSelection(Bundle state) {
                Selection<String> selection = new Selection<>();
                ArrayList<String> stored = state.getStringArrayList(SELECTION_ENTRIES);
                if (stored != null) {
                    selection.mSelection.addAll(stored);
                }
                return selection;
            }
        };
    }
}
