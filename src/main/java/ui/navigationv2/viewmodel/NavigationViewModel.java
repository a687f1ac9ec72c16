/*
 * Holds one NavigationCardViewModelState. It is null until setState runs, and callers read it with
 * getState or replace it whole.
 */
package ui.navigationv2.viewmodel;

import app.navigation.NavigationCardViewModelState;

public final class NavigationViewModel {
    public NavigationCardViewModelState state;

    public final NavigationCardViewModelState getState() {
        return state;
    }

    public final void setState(final NavigationCardViewModelState state) {
        this.state = state;
    }
}
