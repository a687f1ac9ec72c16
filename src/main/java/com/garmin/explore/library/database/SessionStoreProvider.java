package com.garmin.explore.library.database;

/**
 * Single getter through which callers obtain the session store.
 */
public interface SessionStoreProvider {
    sf.t_2 getSessionStore();
}
