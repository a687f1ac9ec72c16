// Stand-in for androidx.recyclerview:recyclerview-selection (not served by the registry): only the
// members that the app calls. Maps adapter positions to selection keys and back.
package androidx.recyclerview.selection;

import androidx.annotation.Nullable;

public abstract class ItemKeyProvider<K> {
    public static final int SCOPE_MAPPED = 0;
    public static final int SCOPE_CACHED = 1;

    private final int mScope;

    protected ItemKeyProvider(int scope) {
        mScope = scope;
    }

    public abstract @Nullable K getKey(int position);

    public abstract int getPosition(K key);
}
