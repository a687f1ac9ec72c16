// Stand-in for androidx.recyclerview:recyclerview-selection (not served by the registry): only the
// members that the app calls. The tracker holds the selected keys, asks the predicate before each
// change, tells its observers and the adapter (a changed row is rebound), saves and restores the
// selection, and selects or deselects a row on a tap inside the row's selection hotspot.
package androidx.recyclerview.selection;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

/**
 * A DefaultSelectionTracker is wired to the list by a gesture detector that only watches single
 * taps and never consumes a touch; each change runs through setState, and select, deselect or
 * clearSelection then send one onSelectionChanged.
 */
public abstract class SelectionTracker<K> {

    public abstract void addObserver(SelectionObserver<K> observer);

    public abstract boolean hasSelection();

    public abstract Selection<K> getSelection();

    public abstract boolean isSelected(K key);

    public abstract boolean select(K key);

    public abstract boolean deselect(K key);

    public abstract boolean clearSelection();

    public abstract void onSaveInstanceState(Bundle state);

    public abstract void onRestoreInstanceState(Bundle state);

    public abstract static class SelectionObserver<K> {
        public void onItemStateChanged(@NonNull K key, boolean selected) {
        }

        public void onSelectionRestored() {
        }

        public void onSelectionChanged() {
        }
    }

    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(@NonNull K key, boolean nextState);

        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }

    public static final class Builder<K> {
        private final String mSelectionId;
        private final RecyclerView mRecyclerView;
        private final ItemKeyProvider<K> mKeyProvider;
        private final ItemDetailsLookup<K> mDetailsLookup;
        private final StorageStrategy<K> mStorage;
        private SelectionPredicate<K> mPredicate;

        public Builder(@NonNull String selectionId, @NonNull RecyclerView recyclerView,
                @NonNull ItemKeyProvider<K> keyProvider, @NonNull ItemDetailsLookup<K> detailsLookup,
                @NonNull StorageStrategy<K> storage) {
            mSelectionId = selectionId;
            mRecyclerView = recyclerView;
            mKeyProvider = keyProvider;
            mDetailsLookup = detailsLookup;
            mStorage = storage;
        }

        public Builder<K> withSelectionPredicate(@NonNull SelectionPredicate<K> predicate) {
            mPredicate = predicate;
            return this;
        }

        /**
         * Unlike the library's tracker, which starts a selection on a long press, this one selects
         * only on a tap inside the hotspot or while something is already selected.
         */
        public SelectionTracker<K> build() {
            // With no withSelectionPredicate call, the predicate stays null here, unlike the
            // library, which falls back to a predicate that allows any key.
            DefaultSelectionTracker<K> tracker = new DefaultSelectionTracker<>(
                    mSelectionId, mRecyclerView, mKeyProvider, mPredicate, mStorage);
            GestureDetector detector = new GestureDetector(mRecyclerView.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            ItemDetailsLookup.ItemDetails<K> details = mDetailsLookup.getItemDetails(e);
                            if (details == null || details.getSelectionKey() == null
                                    || !(details.inSelectionHotspot(e) || tracker.hasSelection())) {
                                return false;
                            }
                            K key = details.getSelectionKey();
                            return tracker.isSelected(key) ? tracker.deselect(key) : tracker.select(key);
                        }
                    });
            mRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    detector.onTouchEvent(e);
                    return false;
                }
            });
            return tracker;
        }
    }

    static final class DefaultSelectionTracker<K> extends SelectionTracker<K> {
        private final Selection<K> mSelection = new Selection<>();
        private final List<SelectionObserver<K>> mObservers = new ArrayList<>();
        private final String mSelectionId;
        private final RecyclerView mRecyclerView;
        private final ItemKeyProvider<K> mKeyProvider;
        private final SelectionPredicate<K> mPredicate;
        private final StorageStrategy<K> mStorage;

        DefaultSelectionTracker(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                SelectionPredicate<K> predicate, StorageStrategy<K> storage) {
            mSelectionId = selectionId;
            mRecyclerView = recyclerView;
            mKeyProvider = keyProvider;
            mPredicate = predicate;
            mStorage = storage;
        }

        @Override
        public void addObserver(SelectionObserver<K> observer) {
            mObservers.add(observer);
        }

        @Override
        public boolean hasSelection() {
            return !mSelection.isEmpty();
        }

        @Override
        public Selection<K> getSelection() {
            return mSelection;
        }

        @Override
        public boolean isSelected(K key) {
            return mSelection.contains(key);
        }

        @Override
        public boolean select(K key) {
            if (mSelection.contains(key) || !mPredicate.canSetStateForKey(key, true)) {
                return false;
            }
            if (!mPredicate.canSelectMultiple()) {
                for (K other : new ArrayList<>(mSelection.mSelection)) {
                    setState(other, false);
                }
            }
            setState(key, true);
            notifySelectionChanged();
            return true;
        }

        @Override
        public boolean deselect(K key) {
            if (!mSelection.contains(key) || !mPredicate.canSetStateForKey(key, false)) {
                return false;
            }
            setState(key, false);
            notifySelectionChanged();
            return true;
        }

        @Override
        public boolean clearSelection() {
            if (mSelection.isEmpty()) {
                return false;
            }
            for (K key : new ArrayList<>(mSelection.mSelection)) {
                setState(key, false);
            }
            notifySelectionChanged();
            return true;
        }

        private void setState(K key, boolean selected) {
            if (selected) {
                mSelection.mSelection.add(key);
            } else {
                mSelection.mSelection.remove(key);
            }
            int position = mKeyProvider.getPosition(key);
            RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
            if (position != RecyclerView.NO_POSITION && adapter != null) {
                // The row is rebound without a payload, unlike the library, which passes
                // SELECTION_CHANGED_MARKER so a bound row can update only its selected state.
                adapter.notifyItemChanged(position);
            }
            for (SelectionObserver<K> observer : mObservers) {
                observer.onItemStateChanged(key, selected);
            }
        }

        private void notifySelectionChanged() {
            for (SelectionObserver<K> observer : mObservers) {
                observer.onSelectionChanged();
            }
        }

        private String stateKey() {
            return "androidx.recyclerview.selection:" + mSelectionId;
        }

        @Override
        public void onSaveInstanceState(Bundle state) {
            if (!mSelection.isEmpty()) {
                state.putBundle(stateKey(), mStorage.asBundle(mSelection));
            }
        }

        @Override
        public void onRestoreInstanceState(Bundle state) {
            Bundle stored = state == null ? null : state.getBundle(stateKey());
            if (stored == null) {
                return;
            }
            for (K key : mStorage.asSelection(stored)) {
                if (mPredicate.canSetStateForKey(key, true)) {
                    setState(key, true);
                }
            }
            for (SelectionObserver<K> observer : mObservers) {
                observer.onSelectionRestored();
            }
            notifySelectionChanged();
        }
    }
}
