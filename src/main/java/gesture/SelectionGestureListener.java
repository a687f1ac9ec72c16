/*
 * Turns GestureDetector callbacks on list items into selection changes. It uses hitTester to find
 * the item under an event and the base class helpers to change selection and focus. Taps are split
 * between two callbacks: onSingleTapUp acts at once while a selection exists, and
 * onSingleTapConfirmed handles taps when nothing is selected. suppressTap keeps the same tap from
 * being processed by both. A secondary-button mouse press or a context click goes through onDown
 * to handleContextClick, and suppressDown then swallows the following tap-up; double taps go to
 * doubleTapListener.
 */
package gesture;

import android.view.MotionEvent;

import app.pool.Checks;

public final class SelectionGestureListener extends BaseGestureListener {
    public final ContactSyncEntry hitTester;
    public final ContextClickListener contextClickListener;
    public final DoubleTapListener doubleTapListener;
    public final DistanceFormatter actionListener;
    /**
     * Set by onSingleTapUp after it has handled a tap, so onSingleTapConfirmed skips that same
     * tap. It is cleared by that skip or by onDoubleTap.
     */
    public boolean suppressTap;
    /**
     * Set when onDown treats an event as a context click, so the next onSingleTapUp returns false
     * without changing the selection; it is cleared there.
     */
    public boolean suppressDown;

    public SelectionGestureListener(ElevationProfileModel selector, ContactSyncBundle monitor, ContactSyncEntry hitTester, ContextClickListener contextClickListener, DoubleTapListener doubleTapListener, DistanceFormatter actionListener) {
        super(selector, monitor, actionListener);

        Checks.checkArgument(hitTester != null);
        Checks.checkArgument(contextClickListener != null);
        Checks.checkArgument(doubleTapListener != null);

        this.hitTester = hitTester;
        this.contextClickListener = contextClickListener;
        this.doubleTapListener = doubleTapListener;
        this.actionListener = actionListener;
    }

    /**
     * Returns early when nothing is selected. The null check comes after that return, so null data
     * is only rejected while a selection exists.
     */
    public final void handleTouch(MotionEvent evt, ContactSyncEntry.ExploreSyncService selectableData) {
        if (!this.selector.hasSelection()) {
            return;
        }

        Checks.checkArgument(selectableData != null);

        // Shift with an active range extends the range to this item and stops here, skipping the
        // deselect and toggle paths below.
        if (this.canStartSelection(evt)) {
            this.select(selectableData);
            return;
        } else {
            // Consider a plain tap (no Ctrl, outside the hotspot) on an unselected item. It clears
            // the selection, and handleSelection then takes its deselect path, leaving nothing
            // selected and focus on the tapped item.
            if (this.canStartDrag(evt, selectableData)) {
                this.selector.clearSelection();
            }

            // Tapping an already selected item removes just its key, and clears focus only when
            // selector.deselect returns true.
            if (this.selector.isSelected(selectableData.getKey())) {
                if (this.selector.deselect(selectableData.getKey())) {
                    this.actionListener.clearFocus();
                }
            } else {
                this.handleSelection(selectableData, evt);
            }
        }
    }

    public final boolean handleContextClick(MotionEvent evt) {
        if (this.hitTester.overItem(evt)) {
            ContactSyncEntry.ExploreSyncService hitData = this.hitTester.getItemDetails(evt);
            if (hitData != null) {
                // Right-clicking an unselected item replaces the selection with that one item
                // before the listener runs. A click on an already selected item keeps the current
                // selection.
                if (!this.selector.isSelected(hitData.getKey())) {
                    this.selector.clearSelection();
                    this.toggle(hitData);
                }
            }
        }

        // The context-click listener runs in every case, whether or not an item was hit, and its
        // result becomes the return value.
        return this.contextClickListener.onContextClick(evt);
    }

    public final void handleSelection(ContactSyncEntry.ExploreSyncService selectableData, MotionEvent evt) {
        // The hotspot or Ctrl adds or removes the item in the multi-selection through toggle. Any
        // other tap goes through deselect, which clears the selection and focuses this item.
        if (selectableData.inSelectionHotspot(evt) || WaypointDetailsClick.isCtrlKeyPressed(evt)) {
            this.toggle(selectableData);
        } else {
            this.deselect(selectableData);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent evt) {
        // A double tap cancels any pending suppression, so the next confirmed single tap is
        // handled normally.
        this.suppressTap = false;
        if (!this.hitTester.overItem(evt)) {
            return false;
        }

        if (WaypointDetailsClick.shouldIgnore(evt)) {
            return false;
        }

        ContactSyncEntry.ExploreSyncService hitData = this.hitTester.getItemDetails(evt);
        return hitData != null && this.doubleTapListener.onDoubleTapItem(hitData, evt);
    }

    @Override
    public boolean onDown(MotionEvent evt) {
        // Because && binds before ||, a context-click event qualifies whatever the input device,
        // while a secondary button counts only for mouse events.
        if (WaypointDetailsClick.isMouseEvent(evt) && WaypointDetailsClick.isSecondaryButtonPressed(evt) || WaypointDetailsClick.isContextClickEvent(evt)) {
            this.suppressDown = true;
            return this.handleContextClick(evt);
        } else {
            return false;
        }
    }

    @Override
    public boolean onScroll(MotionEvent start, MotionEvent end, float diffX, float diffY) {
        // Returns false for mouse drags and true for any other scroll.
        final boolean shouldProcessTouch = !WaypointDetailsClick.isMouseDrag(end);

        return shouldProcessTouch;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent evt) {
        // Skips the tap that onSingleTapUp already handled, and resets the flag so only that one
        // tap is skipped.
        if (this.suppressTap) {
            this.suppressTap = false;
            return false;
        } else if (this.selector.hasSelection()) {
            return false;
        } else if (!this.hitTester.overSelectableItem(evt)) {
            return false;
        } else if (WaypointDetailsClick.shouldIgnore(evt)) {
            return false;
        } else {
            ContactSyncEntry.ExploreSyncService hitData = this.hitTester.getItemDetails(evt);
            if (hitData != null && hitData.isSelectable()) {
                // Shift with a focused item builds a range from the focused position to the tapped
                // one. For example, focus at 2 and a tap at 5 starts the range at 2 and extends it
                // to 5.
                if (this.actionListener.hasFocusedItem() && WaypointDetailsClick.isShiftKeyPressed(evt)) {
                    this.selector.startRange(this.actionListener.getFocusedPosition());
                    this.selector.extendRange(hitData.getPosition());
                } else {
                    this.handleSelection(hitData, evt);
                }

                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent evt) {
        if (this.suppressDown) {
            this.suppressDown = false;
            return false;
        } else if (!this.hitTester.overItem(evt)) {
            this.selector.clearSelection();
            this.actionListener.clearFocus();
            return false;
        } else if (WaypointDetailsClick.shouldIgnore(evt)) {
            return false;
        } else {
            // Only with a selection does the tap-up act at once, and suppressTap makes the later
            // confirmed-tap callback ignore it. Without a selection, the tap is left to
            // onSingleTapConfirmed.
            if (this.selector.hasSelection()) {
                ContactSyncEntry.ExploreSyncService hitData = this.hitTester.getItemDetails(evt);
                this.handleTouch(evt, hitData);
                this.suppressTap = true;
                return true;
            } else {
                return false;
            }
        }
    }
}
