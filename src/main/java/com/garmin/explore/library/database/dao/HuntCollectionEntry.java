package com.garmin.explore.library.database.dao;

/**
 * Empty abstract type; the hunt_collection adapter's bind helper takes it as its entry parameter.
 */
public abstract class HuntCollectionEntry {
}
