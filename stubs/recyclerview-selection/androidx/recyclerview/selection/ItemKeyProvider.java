// Stand-in for androidx.recyclerview:recyclerview-selection (not served by the registry): only the
// members that the app calls. Maps adapter positions to selection keys and back.
package androidx.recyclerview.selection;

import androidx.annotation.Nullable;

public abstract class ItemKeyProvider<K> {
    /** The scope is not kept: nothing here reads it. */
    protected ItemKeyProvider(int scope) {
    }

    public abstract @Nullable K getKey(int position);

    public abstract int getPosition(K key);
}
